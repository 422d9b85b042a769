/*
 * Supplies shared helpers for a home-screen widget plus font and text utilities. sendThought reads
 * a saved token and API base, posts an empty JSON body, and reports each stage through
 * updateWidgets, which rebuilds every widget instance with buildWidgetViews. The widget's tap
 * action depends on the state: it opens the app when not connected and otherwise sends a broadcast
 * back to ThoughtWidgetProvider. The remaining static methods are standalone: matching
 * parenthesised strings, choosing a font by weight and slant, joining lists, testing UTF-8 bytes,
 * letting the window's content fit inside the system bars or not, and formatting with "%s".
 */
package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.RemoteViews;

import fr.veldenex.life_os_app.R;
import fr.veldenex.life_os_app.ThoughtWidgetProvider;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class WidgetHelper {
   public WidgetHelper() {
   }

   // True when the first value, once one pair of enclosing parentheses is removed and it is trimmed, equals the second.
   public static final boolean isWrappedMatch(String text, String expected) {
      if (text.equals(expected)) {
         return true;
      } else {
         // An empty first string that differs from the second is never a match. Example: "(abc)"
         // raises depth to 1 and returns it to 0 on the last char, so the inner "abc" is compared;
         // "(a)(b)" hits depth 0 at index 2 and is rejected; "(a" ends at depth 1 and fails.
         if (text.length() != 0) {
            int depth = 0;
            for (int index = 0; index < text.length(); index++) {
               char ch = text.charAt(index);
               if (index == 0 && ch != '(') {
                  return false;
               }

               if (ch != '(') {
                  if (ch == ')' && --depth == 0 && index != text.length() - 1) {
                     return false;
                  }
               } else {
                  depth++;
               }
            }

            // Only the outer pair is stripped, so "((a))" compares "(a)". The inner text is
            // trimmed and compared through Objects.equals.
            return depth == 0 && Objects.equals(text.substring(1, text.length() - 1).strip(), expected);
         }

         return false;
      }
   }

   // Picks the entry closest to the requested weight, preferring a matching italic flag.
   public static FontEntry selectBestFont(FontEntry[] availableFonts, int style) {
      int targetWeight;
      // Style bit 1 selects bold (700) and bit 2 selects italic; the other bits are ignored.
      if ((style & Typeface.BOLD) == 0) {
         targetWeight = 400;
      } else {
         targetWeight = 700;
      }

      boolean italic = (style & Typeface.ITALIC) != 0;

      int bestScore = Integer.MAX_VALUE;
      FontEntry best = null;

      for (FontEntry font : availableFonts) {
         int score = Math.abs(font.weight - targetWeight);
         int italicPenalty = font.italic == italic ? 0 : 1;

         // The doubled weight gap outweighs the italic penalty of 1, so slant only breaks ties.
         // Example for a target of 400, upright: weight 500 upright scores 200, weight 400 italic
         // scores 1, so the italic face wins. Equal scores keep the earlier entry, and an empty
         // array returns null.
         score = score * 2 + italicPenalty;
         if (best == null || bestScore > score) {
            best = font;
            bestScore = score;
         }
      }

      return best;
   }

   public abstract Typeface createFromFontFamily(Context context, FontRequest entry, Resources resources, int style);

   public abstract Typeface createFromFontInfo(Context context, FontEntry[] fonts, int style);

   public Typeface createFromFontInfoWithFallback(Context context, List fonts, int style) {
      throw new IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+");
   }

   public Typeface createFromResourcesFontFile(Context context, Resources resources, int id, String path, int style) {
      // The resource is copied to a temp file so that Typeface can load it by path. The file is
      // deleted on every exit path, and null is returned when no temp file exists or the copy
      // reports failure.
      File tempFile = FontFileUtils.getTempFile(context);
      if (tempFile == null) {
         return null;
      }

      Typeface typeface = null;
      try {
         if (FontFileUtils.copyToFile(tempFile, resources, id)) {
            typeface = Typeface.createFromFile(tempFile.getPath());
         }
      } catch (RuntimeException e) {
         tempFile.delete();
         return null;
      } catch (Throwable e) {
         tempFile.delete();
         throw e;
      }

      tempFile.delete();
      return typeface;
   }

   public static final String formatList(Collection list) {
      String result;
      if (!list.isEmpty()) {
         // Entries are joined with ",\n" between a leading and a trailing newline, indented, and
         // closed with "},". An empty collection gives " }" instead.
         result = TextUtils.indent(Iterables.joinToString(list, ",\n", "\n", "\n", null, 56)).concat("},");
      } else {
         result = " }";
      }

      return result;
   }

   public static final ConfigCopy copyConfig(SourceConfig config) {
      return new ConfigCopy(config.id, config.generation);
   }

   // UTF-8 continuation bytes are 0x80..0xBF, i.e. -128..-65 as signed bytes.
   public static boolean isNotContinuationByte(byte value) {
      // -65 is 0xBF, so this accepts ASCII (0..127) and the lead bytes 0xC0..0xFF (-64..-1).
      return value > -65;
   }

   public static RemoteViews buildWidgetViews(Context context, WidgetState state) {
      RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_thought);
      views.setTextViewText(R.id.widget_status, context.getString(state.labelRes));
      PendingIntent pendingIntent;
      // Only the not-connected state opens the app, so the user can sign in there. A VIEW intent
      // is the fallback when the package has no launcher activity. Every other state makes a tap
      // broadcast SEND_THOUGHT to the provider.
      if (state == WidgetState.NOT_CONNECTED) {
         Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
         if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example"));
         }

         pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      } else {
         // Request codes 1 and 0 keep the activity and broadcast PendingIntents apart.
         pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, ThoughtWidgetProvider.class).setAction("fr.veldenex.life_os_app.action.SEND_THOUGHT"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      }

      views.setOnClickPendingIntent(R.id.widget_status, pendingIntent);
      return views;
   }

   /**
    * Runs the whole exchange on the calling thread. It can block for up to 15 s to connect, 15 s
    * to read and a further 2 s pause after success.
    */
   public static void sendThought(Context context) {
      SharedPreferences sharedPreferences = context.getSharedPreferences("lifeos_widget", Context.MODE_PRIVATE);

      String token = sharedPreferences.getString("token", null);
      String apiBase = sharedPreferences.getString("apiBase", null);

      // With no token or base URL the widget just shows the not-connected state, and no request is
      // made.
      if (token == null || apiBase == null) {
         updateWidgets(context, WidgetState.NOT_CONNECTED);
      } else {
         updateWidgets(context, WidgetState.SENDING);
         int responseCode = -1;

         try {
            // drop trailing slashes from the configured base URL
            int end = apiBase.length();
            // A base such as "…/api//" loses both slashes, so appending "/couple/thoughts" never
            // produces a double slash.
            while (end > 0 && apiBase.charAt(end - 1) == '/') {
               end--;
            }

            HttpURLConnection httpURLConnection = (HttpURLConnection) URI.create(apiBase.substring(0, end) + "/couple/thoughts").toURL().openConnection();
            try {
               httpURLConnection.setRequestMethod("POST");
               httpURLConnection.setConnectTimeout(15000);
               httpURLConnection.setReadTimeout(15000);
               httpURLConnection.setDoOutput(true);
               httpURLConnection.setRequestProperty("Accept", "application/json");
               httpURLConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
               httpURLConnection.setRequestProperty("Authorization", "Bearer " + token);

               // try-with-resources closes the body stream before the response code is read.
               try (OutputStream outputStream = httpURLConnection.getOutputStream()) {
                  outputStream.write("{}".getBytes(StandardCharsets.UTF_8));
               }

               responseCode = httpURLConnection.getResponseCode();
            } finally {
               // Disconnecting in finally releases the connection even when writing or reading the
               // response throws.
               httpURLConnection.disconnect();
            }
         } catch (Exception e) {
            // a failed request keeps the code at -1 and is shown as a retry
         }

         // Any 2xx shows SENT for 2 s and then returns to IDLE. A 401 drops the saved token so the
         // next tap goes down the not-connected path. Every other code, including -1 from an
         // exception, shows RETRY.
         if (200 <= responseCode && responseCode < 300) {
            updateWidgets(context, WidgetState.SENT);
            try {
               Thread.sleep(2000L);
            } catch (InterruptedException e) {
               // Rethrows the interruption unchecked without wrapping it; the widgets are then
               // left in SENT.
               throw sneakyThrow(e);
            }
            updateWidgets(context, WidgetState.IDLE);
         } else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            sharedPreferences.edit().remove("token").apply();
            updateWidgets(context, WidgetState.NOT_CONNECTED);
         } else {
            updateWidgets(context, WidgetState.RETRY);
         }
      }
   }

   public static void setDecorFitsSystemWindows(Window window, boolean decorFitsSystemWindows) {
      if (Build.VERSION.SDK_INT >= 35) {
         WindowInsetsHelper.updateWindowApi35(window, decorFitsSystemWindows);
      } else if (Build.VERSION.SDK_INT >= 30) {
         WindowInsetsHelper.updateWindowApi30(window, decorFitsSystemWindows);
      } else {
         View decor = window.getDecorView();
         int flags = decor.getSystemUiVisibility();
         if (decorFitsSystemWindows) {
            // Content that fits inside the bars clears the three layout flags, and otherwise sets them.
            // API 30 and newer delegate to WindowInsetsHelper instead.
            flags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
         } else {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
         }
         decor.setSystemUiVisibility(flags);
      }
   }

   public static void updateWidgets(Context ctx, WidgetState state) {
      AppWidgetManager manager = AppWidgetManager.getInstance(ctx);
      ComponentName cn = new ComponentName(ctx, ThoughtWidgetProvider.class);
      // Each instance gets its own freshly built RemoteViews. With no widgets placed, the loop
      // does nothing.
      int[] ids = manager.getAppWidgetIds(cn);
      for (int id : ids) {
         manager.updateAppWidget(id, buildWidgetViews(ctx, state));
      }
   }

   // Replaces each "%s" with the next argument; leftover arguments are appended in brackets.
   public static String lenientFormat(String s, Object... args) {
      String text;
      // The argument array is overwritten in place with each value's text, so a caller-supplied
      // array is changed. A null value becomes "null". A toString that throws is logged and
      // replaced by "<Class@hexhash threw ExceptionClass>".
      for (int index = 0; index < args.length; ++index) {
         Object arg = args[index];
         if (arg == null) {
            text = "null";
         } else {
            try {
               text = arg.toString();
            } catch (Exception e) {
               String className = arg.getClass().getName();
               int identityHash = System.identityHashCode(arg);
               String hex = Integer.toHexString(identityHash);
               text = new StringBuilder(
                  String.valueOf(className).length() + 1 + String.valueOf(hex).length()
               ).append(className).append("@").append(hex).toString();
               Logger logger = Logger.getLogger("com.google.common.base.Strings");
               Level level = Level.WARNING;
               String prefix = "Exception during lenientFormat for ";
               logger.logp(level, "com.google.common.base.Strings", "lenientToString", prefix.concat(text), e);
               className = e.getClass().getName();
               text = "<" + text + " threw " + className + ">";
            }
         }

         args[index] = text;
      }

      // Capacity reserves 16 characters per argument beyond the template length.
      StringBuilder builder = new StringBuilder(s.length() + (args.length << 4));
      int templateStart = 0;
      int argIndex = 0;

      while (argIndex < args.length) {
         int placeholder = s.indexOf("%s", templateStart);
         if (placeholder == -1) {
            break;
         }

         builder.append(s, templateStart, placeholder);
         builder.append(args[argIndex]);
         ++argIndex;
         templateStart = placeholder + 2;
      }

      builder.append(s, templateStart, s.length());
      // Example: ("%s is %s", "a") gives "a is %s", and ("x=%s", 1, 2) gives "x=1 [2]".
      if (argIndex < args.length) {
         builder.append(" [");
         builder.append(args[argIndex]);

         for (int rest = argIndex + 1; rest < args.length; rest++) {
            builder.append(", ");
            builder.append(args[rest]);
         }

         builder.append(']');
      }

      return builder.toString();
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
