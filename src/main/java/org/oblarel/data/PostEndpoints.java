/*
 * Gson model holding the POST entry of an endpoint block, read through getPost.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

class PostEndpoints {
    @SerializedName("POST")
    private FormTextResponse post;
    public static FormTextResponse getPost(PostEndpoints postEndpoints) {
        return postEndpoints.post;
    }
}
