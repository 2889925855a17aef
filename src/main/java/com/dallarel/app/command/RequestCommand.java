/*
 * Has no members, and its private constructor prevents any instance.
 */
package com.dallarel.app.command;

public class RequestCommand {
	private RequestCommand(){

	}

}
