package com.drarenor.dmp.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarenor.dmp.common.entity.dto.iam.IamOrgAspectDTO;
import com.drarenor.dmp.common.entity.dto.iam.IamOrgDTO;
import com.drarenor.dmp.common.entity.dto.iam.IamOrgUserDTO;
import com.drarenor.dmp.common.entity.dto.iam.IamRoleAddOrUpdateDTO;
import com.drarenor.dmp.common.entity.dto.iam.IamRoleDTO;
import com.drarenor.dmp.common.entity.dto.iam.IamTenantUserDTO;
import com.drarenor.dmp.common.entity.dto.iam.IamUserBaseSIdDTO;
import com.drarenor.dmp.common.entity.dto.iam.TenantUserReqDTO;
import com.drarenor.dmp.common.entity.iam.user.IamRole;
import com.drarenor.dmp.common.entity.iam.user.IamTenant;
import com.drarenor.dmp.common.entity.iam.user.IamUserByToken;
import com.drarenor.dmp.common.entity.vo.iam.QueryIamAppListVo;
import com.drarenor.dmp.core.entity.enums.commons.UserType;
import com.drarenor.dmp.core.entity.model.user.UserInfo;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 2 (users), 5 (tenants), 6 (organisation), 7 (roles) and 9 (apps), signed in as alice in tenant acme. */
class IamDirectoryTest extends StubbedIamTestBase {

    @BeforeEach
    void signInAlice() {
        signIn("alice");
    }

    private static <T, R> List<R> map(List<T> list, Function<T, R> field) {
        return list.stream().map(field).toList();
    }

    @Test
    void usersByNameContentAndAppId() {
        List<UserInfo> found = iam.queryUserInfoByNameContent(IamTenantUserDTO.builder().userContent("BUILD").build());
        assertEquals(List.of("Bob Builder"), map(found, UserInfo::getUserName));
        assertEquals(List.of(2002L), map(iam.queryUserInfoByNameContentResult(IamTenantUserDTO.builder().userContent("bob").build())
                .getData().getList(), IamUserByToken::getSid));
        assertEquals(List.of("bob"), map(iam.querySpecifyAppIdUserList(IamTenantUserDTO.builder().appId("crm").build())
                .getData().getList(), IamUserByToken::getId));
    }

    @Test
    void usersByNameAndSid() {
        assertEquals(2002L, iam.queryUserInfoByName("bob").orElseThrow().getSid());
        assertTrue(iam.queryUserInfoByName("carol").isEmpty()); // carol is not in acme

        IamUserBaseSIdDTO sids = new IamUserBaseSIdDTO();
        assertFalse(iam.checkUserSidByNameIsEmpty("alice", sids));
        assertEquals(List.of(2001L), sids.getSidList());
        assertTrue(iam.checkUserSidByNameIsEmpty("nobody", sids));

        assertEquals("Bob Builder", iam.queryUserInfoBySid(2002L).orElseThrow().getUserName());
        assertEquals(Map.of(2001L, "Alice Admin", 2002L, "Bob Builder"), iam.batchQueryUserIdNameMap(List.of(2001L, 2002L)));
    }

    @Test
    void batchUsersAreTypedBySuperAdminMembers() {
        List<UserInfo> users = iam.queryBatchUserInfoBySidList(List.of(2001L, 2002L));
        assertEquals(List.of(UserType.ADMIN_USER, UserType.GENERAL_USER), map(users, UserInfo::getUserType));
    }

    @Test
    void tenantUsersUserIdAndEmailLookups() {
        TenantUserReqDTO keyword = new TenantUserReqDTO();
        keyword.setKeyword("ali");
        assertEquals(List.of("alice"), map(iam.queryTenantAuthUsers(keyword).getData(), IamUserByToken::getId));
        assertEquals(List.of(2002L), map(iam.queryUserInfoByUserId("bob").getList(), IamUserByToken::getSid));
        assertEquals(List.of("acme", "globex"), map(iam.queryUserEmailTenantsAuth("alice").getTenants(), IamTenant::getId));
        assertEquals(List.of("bob"), map(iam.queryUserEmailTenantsBySid("bob@acme.test").getList(), IamUserByToken::getId));
    }

    @Test
    void tenants() {
        assertEquals(List.of("acme", "globex"), map(iam.queryTenantApps(), IamTenant::getId));
        assertEquals(List.of("acme", "globex"), map(iam.queryTenantInfo(), IamTenant::getId)); // the tenant without id is dropped
        assertEquals("globex", iam.queryTenantBySid(1002L).getId());
        assertEquals(1001L, iam.queryTenantById("acme").getSid());
    }

    @Test
    void organisation() {
        assertEquals(List.of("Data Department", "BI Team", "Sales"),
                map(iam.queryOrgAspect(IamOrgAspectDTO.builder().catalogId("department").build()), o -> o.getName()));
        assertEquals(List.of("bob"), map(iam.queryOrgUserInOrg(IamOrgUserDTO.builder().orgSid("4002").build()), o -> o.getId()));

        List<IamOrgDTO> roots = iam.queryOrgCascade().getData();
        assertEquals(List.of("Headquarters"), map(roots, IamOrgDTO::getOrgDepartment));
        List<IamOrgDTO> departments = roots.get(0).getChildren();
        assertEquals(List.of("Data Department", "Sales"), map(departments, IamOrgDTO::getOrgDepartment));
        assertEquals(List.of("BI Team"), map(departments.get(0).getChildren(), IamOrgDTO::getOrgDepartment));
    }

    @Test
    void roles() {
        assertTrue(map(iam.queryIamRole(), IamRole::getId).containsAll(List.of("superadmin", "analyst")));
        assertEquals(List.of("analyst"), map(iam.queryIamRoleListBySid(List.of(3002L)), IamRole::getId));
        assertEquals(List.of(2001L), map(iam.queryAssociationUserInRole(IamRoleDTO.builder().roleId("superadmin").status(2).build()),
                u -> u.getSid()));

        iam.updateIamRole(IamRoleAddOrUpdateDTO.builder().sid(3002L).name("Data scientist").build());
        assertEquals(List.of("Data scientist"), map(iam.queryIamRoleListBySid(List.of(3002L)), IamRole::getName));
    }

    @Test
    void appsPagedByName() {
        QueryIamAppListVo page = iam.queryIamAppListVo(2, 1, "data management");
        assertEquals(2L, page.getTotal());
        assertEquals(List.of("Data Management Mobile"), map(page.getList(), QueryIamAppListVo.IamApp::getName));
    }
}
