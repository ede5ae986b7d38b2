/*
 * Carries the fragment and list position that the story details dialog casts its target to when
 * reading a story or toggling a favorite.
 */
package app.ui.main;

import app.dialog.story.StoryDetailsDialog;

public class StoryClickTarget implements StoryDetailsDialog.DetailsTarget {
    public final StoriesFragment fragment;
    public final int position;

    public StoryClickTarget(StoriesFragment frag, int pos) {
        fragment = frag;
        position = pos;
    }
}
