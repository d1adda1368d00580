package app.hikes;

import org.oblarel.data.Comment;

/**
 * Holds one Comment under the field name hike.
 */
public final class HikeHolder {
	public final Comment hike;

	public HikeHolder(Comment hike) {
		this.hike = hike;

	}


}
