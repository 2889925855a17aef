/*
 * Delete-consult reply adding nothing beyond the base response fields.
 */
package com.dallarel.app.bean.im.response;

public class DeleteConsultResponse extends BaseImResponse {
}
