/*
 * Holds a selected time as a 24-hour hour plus minute and second. format 1 means a 24-hour
 * display; any other value means 12-hour. isPm follows the hour and is kept in step by setPeriod
 * and setHour. equals, hashCode and the parcel use format, hour, minute and second, and skip isPm
 * since the hour already implies it.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/** Model that keeps track of the time being selected (hours/minutes). */
public final class TimeModel implements Parcelable {

  /** The format used for the display of the time. */
  public final int format;
  /** Represents the model for the minute numbers. */
  public final InputLimit minuteModel;
  /**
   * Upper limit 23 in 24-hour format, otherwise 12.
   */
  public final InputLimit hourModel;
  /**
   * Always kept as 0 to 23 in 12-hour format, so 3 PM is stored as 15.
   */
  public int hour;
  public int minute;
  public int second;
  /**
   * 1 for PM, 0 for AM. The constructor sets it from the hour, where 12 and above counts as PM.
   */
  public int isPm;

  public TimeModel(int hour, int minute, int second, int format) {
    this.hour = hour;
    this.minute = minute;
    this.second = second;
    this.format = format;
    isPm = hour >= 12 ? 1 : 0;
    minuteModel = new InputLimit(59);
    hourModel = new InputLimit(format == 1 ? 23 : 12);
  }

  public TimeModel(int format) {
    this(0, 0, 10, format);
  }

  /**
   * In 12-hour format, hours 0 and 12 both show 12, and hour 15 with isPm 1 shows 3.
   */
  public final int getHourForDisplay() {
    if (format == 1) {
      return hour % 24;
    }
    if (hour % 12 == 0) {
      return 12;
    }
    return isPm == 1 ? hour - 12 : hour;
  }

  public final void setHour(int hour) {
    if (format == 1) {
      this.hour = hour;
    } else {
      // A 12-hour input is mapped onto the current period, so setHour(3) while PM stores 15, and
      // setHour(12) while AM stores 0.
      this.hour = (hour % 12) + (isPm == 1 ? 12 : 0);
    }
  }

  public final void setMinute(int minute) {
    // Inputs of 60 or more wrap, so 75 becomes 15.
    this.minute = minute % 60;
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof TimeModel)) {
      return false;
    }
    TimeModel time = (TimeModel) o;
    return hour == time.hour
        && minute == time.minute
        && format == time.format
        && second == time.second;
  }

  public final void setPeriod(int newPeriod) {
    if (newPeriod == isPm) {
      return;
    }
    isPm = newPeriod;
    // Shifts the stored hour into the new period, so 9 becomes 21 when switching to PM, and 21
    // becomes 9 when switching back to AM.
    if (hour < 12 && newPeriod == 1) {
      hour += 12;
    } else if (hour >= 12 && newPeriod == 0) {
      hour -= 12;
    }
  }

  @Override
  public final int hashCode() {
    return Arrays.hashCode(new Object[] {format, hour, minute, second});
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // Written in the order hour, minute, second, format; a reader must use the same order.
    dest.writeInt(hour);
    dest.writeInt(minute);
    dest.writeInt(second);
    dest.writeInt(format);
  }

  public static String formatText(
      Resources res, CharSequence input, String format) {
    try {
      // The input is parsed as an int and formatted with the device locale. Non-numeric input
      // returns null instead of throwing.
      return String.format(
          res.getConfiguration().locale, format, Integer.parseInt(String.valueOf(input)));
    } catch (NumberFormatException e) {
      return null;
    }
  }

  public static final Creator<TimeModel> CREATOR = new IndexedCreator(13);
}
