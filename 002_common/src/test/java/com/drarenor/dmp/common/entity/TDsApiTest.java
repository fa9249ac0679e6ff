package com.drarenor.dmp.common.entity;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarenor.dmp.common.exceptions.BusinessException;
import com.drarenor.dmp.core.utils.I18nUtils;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class TDsApiTest {

    private static TDsApi api(String sql) {
        TDsApi api = new TDsApi();
        api.setSqlMould(sql);
        return api;
    }

    @ParameterizedTest
    @ValueSource(strings = {"select * from t", "SELECT 1", "with a as (select 1) select * from a", "WITH a AS (SELECT 1) SELECT 1"})
    void checkSqlMouldAcceptsQueries(String sql) {
        assertDoesNotThrow(() -> api(sql).checkSqlMould());
    }

    @Test
    void checkSqlMouldRefusesOthersWithLocalizedMessage() {
        BusinessException e = assertThrows(BusinessException.class, () -> api("delete from t").checkSqlMould());
        assertEquals(I18nUtils.getMessage("SQL_TEMPLATES_ONLY_SUPPORT_QUERY"), e.getMessage());
        assertEquals(500, e.getCode());
        assertThrows(BusinessException.class, () -> api("select * from t; delete from t").checkSqlMould());
    }

    @Test
    void checkSqlMouldRefreshNeedsRequestReturnAndOrderColumns() {
        TDsApi api = api("select 1");
        api.setRequestColumn("id");
        api.setReturnColumn("name");
        api.setOrderColumn("id");
        assertTrue(api.checkSqlMouldRefresh());
        api.setOrderColumn(" ");
        assertFalse(api.checkSqlMouldRefresh());
        api.setOrderColumn("id");
        api.setRequestColumn(null);
        assertFalse(api.checkSqlMouldRefresh());
    }
}
