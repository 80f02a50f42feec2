/*
 * One handler class for sixteen template attributes, chosen by an int type. applyAttribute parses
 * the string value and sets it on the view, and getAttributeName reports the XML name for the same
 * type. The two methods share one numbering through parallel if-chains, so a new or moved type
 * must be changed in both. Most branches ignore null or empty values; orientation and visibility
 * have their own defaults.
 */
package app.ads;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.attr.AttributeParser;
import app.template.RoundCornerView;
import com.huawei.hms.ads.template.R;
import com.huawei.openalliance.ad.views.ProgressButton;

import java.util.Locale;

public final class ViewAttributeHandler
  extends AttributeHandlerBase
{
  // Selects which view attribute this handler applies.
  public final int type;
  
  /**
   * The type is fixed at construction, so each instance handles exactly one attribute. The view
   * must be of the class that type's branch casts to (TextView, LinearLayout or ProgressButton),
   * or applyAttribute throws ClassCastException.
   */
  public ViewAttributeHandler(View view, int type)
  {
    super(view);
    this.type = type;
  }
  
  @Override
  public final void applyAttribute(String value)
  {
    // Types 0 to 14 map, in order, to clickEvent, id, lineSpacingExtra, maxLines, TextView
    // maxWidth, TextView minWidth, orientation, fixedWidth, ProgressButton maxWidth,
    // ProgressButton minWidth, rectRadius, singleLine, textColor, gravity and textSize. Any other
    // value falls through to the innermost branch and is handled as visibility. Type 0 stores the
    // raw string as a view tag under the hiad_pps_view_store_click_event key.
    int i = this.type;
    if (i != 0)
    {
      if (i != 1)
      {
        if (i != 2)
        {
          if (i != 3)
          {
            if (i != 4)
            {
              if (i != 5)
              {
                if (i != 6)
                {
                  if (i != 7)
                  {
                    if (i != 8)
                    {
                      if (i != 9)
                      {
                        if (i != 10)
                        {
                          if (i != 11)
                          {
                            if (i != 12)
                            {
                              if (i != 13)
                              {
                                if (i != 14)
                                {
                                  if (TextUtils.isEmpty(value)) {
                                    return;
                                  }
                                  int flag = AttributeParser.flag;
                                  // Lowercasing uses Locale.US so that "INVISIBLE" still matches
                                  // under a Turkish locale, where the default lowercasing would
                                  // produce a dotless i.
                                  value = value.toLowerCase(Locale.US);
                                  // Defaults to View.VISIBLE (0). "invisible" gives INVISIBLE (4)
                                  // and "gone" gives GONE (8); any other text, such as "visible"
                                  // or a typo, shows the view.
                                  int visibility = 0;
                                  if (!value.equals("invisible"))
                                  {
                                    if (value.equals("gone")) {
                                      visibility = 8;
                                    }
                                  }
                                  else
                                  {
                                    visibility = 4;
                                  }
                                  ((View)this.view).setVisibility(visibility);
                                  return;
                                }
                                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the parsed dimension is
                                // applied as raw pixels.
                                if (!TextUtils.isEmpty(value))
                                {
                                  i = AttributeParser.parseDimension(((TextView)this.view).getContext(), value);
                                  ((TextView)this.view).setTextSize(0, i);
                                }
                              }
                              else
                              {
                                if (!TextUtils.isEmpty(value))
                                {
                                  i = AttributeParser.parseGravity(value);
                                  ((TextView)this.view).setGravity(i);
                                }
                              }
                            }
                            else
                            {
                              if (!TextUtils.isEmpty(value))
                              {
                                // Color.parseColor accepts forms like "#RRGGBB", "#AARRGGBB" or
                                // "red". A bad value such as "#12" throws
                                // IllegalArgumentException, which is logged, and the current color
                                // is kept.
                                try
                                {
                                  i = Color.parseColor(value);
                                  ((TextView)this.view).setTextColor(i);
                                }
                                catch (IllegalArgumentException e)
                                {
                                  AdLog.error("TextColorHandler", "processAttribute - parse color error");
                                }
                              }
                            }
                          }
                          else
                          {
                            if (!TextUtils.isEmpty(value))
                            {
                              // Boolean.parseBoolean returns true only for "true" in any case;
                              // "yes" or "1" give false.
                              boolean singleLine = Boolean.parseBoolean(value);
                              ((TextView)this.view).setSingleLine(singleLine);
                            }
                          }
                        }
                        else
                        {
                          // The radius is applied only when the view is a RoundCornerView;
                          // otherwise the value is ignored instead of failing a cast.
                          if ((!TextUtils.isEmpty(value)) && ((this.view instanceof RoundCornerView)))
                          {
                            i = AttributeParser.parseDimension(((View)this.view).getContext(), value);
                            ((RoundCornerView)this.view).setRectRoundCornerRadius(i);
                          }
                        }
                      }
                      else
                      {
                        // The same minWidth name as type 5, but this branch casts to
                        // ProgressButton; type 8 does the same for maxWidth.
                        if (!TextUtils.isEmpty(value))
                        {
                          i = AttributeParser.parseDimension(((ProgressButton)this.view).getContext(), value);
                          ((ProgressButton)this.view).setMinWidth(i);
                        }
                      }
                    }
                    else
                    {
                      if (!TextUtils.isEmpty(value))
                      {
                        i = AttributeParser.parseDimension(((ProgressButton)this.view).getContext(), value);
                        ((ProgressButton)this.view).setMaxWidth(i);
                      }
                    }
                  }
                  else
                  {
                    // As with singleLine, only "true" in any case turns fixed width on.
                    if (!TextUtils.isEmpty(value)) {
                      try
                      {
                        boolean fixedWidth = Boolean.parseBoolean(value);
                        ((ProgressButton)this.view).setFixedWidth(fixedWidth);
                      }
                      catch (IllegalArgumentException e)
                      {
                        AdLog.error("ProgressButtonFixedWithHandler", "processAttribute - parse fixedWidth error", e);
                      }
                    }
                  }
                }
                else
                {
                  // Unlike most branches, there is no empty check here: exactly "vertical" gives
                  // VERTICAL (1), and anything else, including null, empty or "Vertical", gives
                  // HORIZONTAL (0).
                  if (TextUtils.equals(value, "vertical")) {
                    ((LinearLayout)this.view).setOrientation(1);
                  } else {
                    ((LinearLayout)this.view).setOrientation(0);
                  }
                }
              }
              else
              {
                if (!TextUtils.isEmpty(value))
                {
                  i = AttributeParser.parseDimension(((TextView)this.view).getContext(), value);
                  ((TextView)this.view).setMinWidth(i);
                }
              }
            }
            else
            {
              if (!TextUtils.isEmpty(value))
              {
                i = AttributeParser.parseDimension(((TextView)this.view).getContext(), value);
                ((TextView)this.view).setMaxWidth(i);
              }
            }
          }
          else
          {
            if (!TextUtils.isEmpty(value)) {
              try
              {
                // "3" gives three lines; "three" or "2.5" throws NumberFormatException, which is
                // logged, and the old max lines are kept.
                i = Integer.parseInt(value);
                ((TextView)this.view).setMaxLines(i);
              }
              catch (NumberFormatException e)
              {
                AdLog.error("MaxLineHandler", "parse NumberFormatException");
              }
            }
          }
        }
        else
        {
          if (!TextUtils.isEmpty(value))
          {
            // Only the additive spacing changes; the view's current multiplier is passed back so
            // it is preserved.
            i = AttributeParser.parseDimension(((TextView)this.view).getContext(), value);
            TextView textView = (TextView)this.view;
            textView.setLineSpacing(i, textView.getLineSpacingMultiplier());
          }
        }
      }
      else
      {
        if (!TextUtils.isEmpty(value))
        {
          // The id string's hashCode is the input to generateViewId, so the same string, such as
          // "title", always gives the same input.
          i = value.hashCode();
          ((View)this.view).setId(AttributeParser.generateViewId(i));
        }
      }
    }
    else if (!TextUtils.isEmpty(value))
    {
      ((View)this.view).setTag(R.id.hiad_pps_view_store_click_event, value);
    }
  }
  
  @Override
  public final String getAttributeName()
  {
    // Types 4 and 8 both report maxWidth, and 5 and 9 both report minWidth: the first of each pair
    // targets a TextView, the second a ProgressButton. Out-of-range types report visibility,
    // matching applyAttribute.
    int i = this.type;
    if (i != 0)
    {
      if (i != 1)
      {
        if (i != 2)
        {
          if (i != 3)
          {
            if (i != 4)
            {
              if (i != 5)
              {
                if (i != 6)
                {
                  if (i != 7)
                  {
                    if (i != 8)
                    {
                      if (i != 9)
                      {
                        if (i != 10)
                        {
                          if (i != 11)
                          {
                            if (i != 12)
                            {
                              if (i != 13)
                              {
                                if (i != 14) {
                                  return "visibility";
                                }
                                return "textSize";
                              }
                              return "gravity";
                            }
                            return "textColor";
                          }
                          return "singleLine";
                        }
                        return "rectRadius";
                      }
                      return "minWidth";
                    }
                    return "maxWidth";
                  }
                  return "fixedWidth";
                }
                return "orientation";
              }
              return "minWidth";
            }
            return "maxWidth";
          }
          return "maxLines";
        }
        return "lineSpacingExtra";
      }
      return "id";
    }
    return "clickEvent";
  }
}
