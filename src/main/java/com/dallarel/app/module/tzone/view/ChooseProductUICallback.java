/*
 * Declares no members.
 */
package com.dallarel.app.module.tzone.view;

public interface ChooseProductUICallback {
}
