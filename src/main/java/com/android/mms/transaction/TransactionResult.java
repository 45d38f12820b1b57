/*
 * Mutable result owned by one MmsTask. finish sets success or failure together with a URI, while
 * update changes only the URI. Before any finish, both isFailed and isSucceeded return false.
 */
package com.android.mms.transaction;

import android.net.Uri;

/**
 * 一个彩信任务的结果: 成功/失败, 以及结果所在的消息URI
 */
public class TransactionResult {
	private static final int INITIALIZED = 0;
	private static final int SUCCESS = 1;
	private static final int FAILED = 2;

	private int state = INITIALIZED;
	private Uri uri;

	public void reset() {
		state = INITIALIZED;
		uri = null;
	}

	public void update(Uri uri) {
		this.uri = uri;
	}

	void finish(boolean succeeded, Uri uri) {
		this.state = succeeded ? SUCCESS : FAILED;
		this.uri = uri;
	}

	public Uri getUri() {
		return uri;
	}

	public boolean isFailed() {
		return state == FAILED;
	}

	public boolean isSucceeded() {
		return state == SUCCESS;
	}
}
