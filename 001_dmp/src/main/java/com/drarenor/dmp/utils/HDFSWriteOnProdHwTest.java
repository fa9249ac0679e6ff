package com.drarenor.dmp.utils;

import com.drarenor.dmp.constant.ImpalaUtilConstants;
import com.drarenor.dmp.model.TbbSourceBeanProd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HDFSWriteOnProdHwTest {


    public static TbbSourceBeanProd getSourceData() throws IOException {
        InputStream inputStream = HiveTableWriteUtil.class.getResourceAsStream("/hdfs-demo2.json");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String resourceData = reader.readLine();
            TbbSourceBeanProd tbbSourceBean = GsonUtil.fromJson(resourceData, TbbSourceBeanProd.class);
            System.out.println(tbbSourceBean.getHiveData().size());
            return tbbSourceBean;
        }
    }

    public static void main(String[] args) throws Exception {
        TbbSourceBeanProd tbbSourceBean = getSourceData();

        ArrayList<Map<String, Object>> partition = new ArrayList<>();
        Map<String, Object> map1 = new HashMap<>();
        map1.put("tenantid", "GP30test");
        Map<String, Object> map2 = new HashMap<>();
        map2.put("athena_lang", "zh-cn");
        partition.add(map1);
        partition.add(map2);
        HiveTableWriteUtil.doFileLoad(ImpalaUtilConstants.TEST_DEV, "test",
                tbbSourceBean.getTableName(), partition, tbbSourceBean.getHiveData(),
                tbbSourceBean.getHiveTableMeta(), "parquet", "\u0001", true, true);
    }


}
