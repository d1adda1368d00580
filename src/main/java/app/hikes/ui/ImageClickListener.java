package app.hikes.ui;

/**
 * Told which page of an image pager was tapped.
 */
public interface ImageClickListener {
    void onImageClick(ImageSlideShowAdapter adapter, int position);
}
