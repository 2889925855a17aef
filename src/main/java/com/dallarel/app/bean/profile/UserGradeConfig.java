package com.dallarel.app.bean.profile;

/**
 * The profile page's grade settings (ProfilePageData.userGradeConfig); no screen reads its fields.
 */
public class UserGradeConfig {
}
