/*
 * Wraps a "data" array of HikeSearchResult; getData returns it raw-typed, or null.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ListResponse {

	@SerializedName("data")
	private List<HikeSearchResult> data;

	public List getData() {
		return this.data;
	}

}
