// Stand-in for the Easemob chat SDK (sign-in/chat service, not rebuilt): no chat server, so no contacts.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
	private static final EMContactManager INSTANCE = new EMContactManager();

	public static EMContactManager getInstance() {
		return INSTANCE;
	}

	public List<String> getContactUserNames() throws EaseMobException {
		return new ArrayList<String>();
	}
}
