package app.model;

/**
 * Reading and ad state, saved whole by PreferenceStore. Times are System.currentTimeMillis()
 * values, 0 when never set; layout modes are 0 for grid and 1 for list.
 */
public class PlaybackState {

    public long time;

    public int layoutMode;

    // StoriesFragment's layout mode for the favourites page (index 1) and for the stories page.
    public int favoritesLayoutMode;

    public int storiesLayoutMode;

    // When each screen last showed its interstitial.
    public long storiesAdShownAt;

    public long chapterAdShownAt;

    public long playerAdShownAt;

    // 1 is night mode on.
    public int nightMode;

    public long lastOpened;

    public void setTime(long time) {
        this.time = time;
    }

    public void setChapterAdShownAt(long chapterAdShownAt) {
        this.chapterAdShownAt = chapterAdShownAt;
    }

    public void setPlayerAdShownAt(long playerAdShownAt) {
        this.playerAdShownAt = playerAdShownAt;
    }

    public void setLastOpened(long lastOpened) {
        this.lastOpened = lastOpened;
    }
}
