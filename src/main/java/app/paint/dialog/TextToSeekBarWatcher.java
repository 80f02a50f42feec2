/*
 * Copies the alphaText value back into the alpha seek bar as a whole percentage. It uses the same
 * ignoreCheckChange guard as SeekBarToTextListener, so the two updates do not trigger each other.
 */
package app.paint.dialog;

import android.text.Editable;
import android.text.TextWatcher;

public final class TextToSeekBarWatcher implements TextWatcher {
    public final RectSizeDialog owner;
    public TextToSeekBarWatcher(RectSizeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        RectSizeDialog owner = this.owner;
        if (owner.ignoreCheckChange) {

            owner.ignoreCheckChange = false;
            // Empty or non-numeric text throws NumberFormatException, which is swallowed and
            // leaves the seek bar as it was. The flag is still restored afterwards.
            try {
                Float valueF = Float.valueOf(owner.alphaText
                        .getText().toString());
                // For example, "0.5" becomes 50.0, and intValue truncates any fraction before
                // setProgress, which clamps the value to the bar's range.
                valueF *= 100.0f;

                owner.alphaSeekBar
                        .setProgress(valueF.intValue());
            } catch (Exception e2) {
            }
            owner.ignoreCheckChange = true;
        }
    }
}
