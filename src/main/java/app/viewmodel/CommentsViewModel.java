/*
 * Backs comment loading and updating with one shared CommentaryUploader and two LiveData
 * pipelines. Each value put into loadRequests or updateRequests is handed to a CommentsMapper, and
 * switchMap exposes whatever LiveData that mapper returns as loaded or updated. When a new request
 * arrives, switchMap drops the previous source.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import androidx.lifecycle.Transformations;
import app.report.CommentaryUploader;

public final class CommentsViewModel extends ViewModel {
    public final CommentaryUploader repository;
    public final MutableLiveData loadRequests = new MutableLiveData();
    public final MutableLiveData updateRequests = new MutableLiveData();
    public final LiveData loaded;
    public final LiveData updated;

    public CommentsViewModel() {
        CommentaryUploader uploader;
        // create the shared instance on first use
        synchronized (CommentaryUploader.class) {
            // The class lock makes the null check and the assignment one step, so constructors
            // running at the same time all get the same uploader.
            if (CommentaryUploader.instance == null) {
                CommentaryUploader.instance = new CommentaryUploader();
            }
            uploader = CommentaryUploader.instance;
        }
        this.repository = uploader;
        // Loads and updates use separate request streams. Kind 0 maps CommentsKey loads, and kind 1
        // maps CommentRequest updates.
        this.loaded = Transformations.switchMap(this.loadRequests, new CommentsMapper(this, 0));
        this.updated = Transformations.switchMap(this.updateRequests, new CommentsMapper(this, 1));
    }
}
