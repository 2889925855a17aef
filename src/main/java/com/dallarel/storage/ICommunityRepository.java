/*
 * An interface with no members, so implementing it adds nothing to a class.
 */
package com.dallarel.storage;

public interface ICommunityRepository {
}
