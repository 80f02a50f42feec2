/*
 * Keeps LineSizeDialog's size text and its seek bar in step. It clamps the typed value to 1..500
 * by rewriting the text and ignores text that does not parse. Then it sets the seek bar to the
 * value minus 1 and reports progress+1 through onSizeChanged.
 */
package app.paint.dialog;

import android.text.Editable;
import android.text.TextWatcher;

public final class ProgressTextWatcher implements TextWatcher {
    public final LineSizeDialog owner;
    public ProgressTextWatcher(LineSizeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable p1) {
    }

    @Override
    public final void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
    }

    @Override
    public final void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
        try {
            // Empty or non-numeric text throws here, so the method returns without changing
            // anything.
            int size = Integer.valueOf(owner.sizeView.getText().toString());
            if (size > 500) {
                // setText calls this watcher again. Typing 600 leads to a nested call that applies
                // 500, and the outer call then repeats the same update with the text, which now
                // reads 500.
                owner.sizeView.setText(String.valueOf(500));
            }
            if (size <= 0) {
                owner.sizeView.setText("1");
            }
        } catch (Exception e) {
            return;
        }
        // updating is set while the seek bar moves, so any nested call made during that move skips
        // this block.
        if (!owner.updating) {
            owner.updating = true;
            try {
                String str =
                        owner.sizeView.getText().toString();
                    // The size is progress + 1, so the typed value goes onto the seek bar minus 1.
                    // For example, 20 becomes progress 19.
                    owner.seekBar.setProgress(Integer.valueOf(str) - 1);
            } catch (Exception e) { }
            // The flag is cleared even when the parse above fails, because that catch swallows the
            // error.
            owner.updating = false;
            owner.onSizeChanged(owner.seekBar.getProgress()+1);
        }
    }

}
