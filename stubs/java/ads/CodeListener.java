// Stand-in for an HMS ads SDK media-player listener (shrunk into package ads as CodeListener): told of an
// event without payload (app/media/player/NotifyListenersCodeTask).
package ads;

public interface CodeListener {
    void onEvent();
}
