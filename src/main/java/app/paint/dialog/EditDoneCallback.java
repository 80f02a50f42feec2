package app.paint.dialog;

import app.settings.AdEvent;

public final class EditDoneCallback implements AdEvent {
   public final PaintDialogCallbackHolder owner;
   public EditDoneCallback(PaintDialogCallbackHolder owner) {
      this.owner = owner;
   }

   @Override
   public final void onEvent() {
       // When the event fires, the export dialog opens in mode 3 (WebP).
       owner.edit.showGifSetDialog(3);
   }
}
