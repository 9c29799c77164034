/*
 * Stand-in for the management library's DataPrivilege, which no registry serves: one layer
 * granted to a user.
 */
package com.zaltetia.management.user;

import com.zaltetia.management.data.Layer;

public class DataPrivilege {

	private Layer layer;

	public DataPrivilege(Layer layer) {
		this.layer = layer;
	}

	public Layer getLayer() {
		return layer;
	}
}
