/*
 * Applies the ellipsize template attribute to a TextView by mapping its string value to a
 * TextUtils.TruncateAt mode.
 */
package app.ads;

import android.text.TextUtils;
import android.widget.TextView;

public final class EllipsizeAttributeHandler
  extends AttributeHandlerBase<TextView>
{
  public EllipsizeAttributeHandler(TextView view)
  {
    super(view);
  }
  
  @Override
  public final void applyAttribute(String value)
  {
    // Null or empty values leave the view unchanged.
    if (TextUtils.isEmpty(value)) {
      return;
    }
    // Matching is exact and case-sensitive, so "END" or "none" reach the default branch and are
    // ignored.
    switch (value)
    {
    case "middle": 
      ((TextView)this.view).setEllipsize(TextUtils.TruncateAt.MIDDLE);
      break;
    case "end": 
      ((TextView)this.view).setEllipsize(TextUtils.TruncateAt.END);
      break;
    case "start": 
      ((TextView)this.view).setEllipsize(TextUtils.TruncateAt.START);
      break;
    case "marquee": 
      ((TextView)this.view).setEllipsize(TextUtils.TruncateAt.MARQUEE);
      break;
    default: 
      break;
    }
  }
  
  @Override
  public final String getAttributeName()
  {
    return "ellipsize";
  }
}
