// Stand-in for the Easemob callback: told how a chat call (login, logout) ended.
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
