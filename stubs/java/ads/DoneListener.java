// Stand-in for an HMS ads SDK media-player listener (shrunk into package ads as DoneListener): told when the
// player is done (app/media/player/NotifyListenersDoneTask).
package ads;

public interface DoneListener {
    void onDone();
}
