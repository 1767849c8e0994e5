package host;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start host (./run), standing for Android and for the engine's scripts; not a test. In
 * Robolectric it creates the application, launches SplashActivity (with the data URI given as the
 * first argument, as another app starting this one would) and every activity of this app
 * that the app starts, and prints any other intent, each dialog, toast and notification shown, and
 * fires each alarm when it is due; it answers permission requests (denied) and turns the display
 * to the orientation asked for. Then it reads standard input: "Class.method a|b|c" calls that
 * public static method (classes of com.pelranor.common by short name; "\|" is a "|" inside an
 * argument; Context parameters get the current activity), "back" presses the back key of the
 * dialog or activity in front, "click TEXT" presses the view of that text (or id name) in the
 * dialogs shown, "wait SECONDS" lets that time pass. End of input ends the run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    private final List<ActivityController<? extends Activity>> m_arrActivities = new ArrayList<>();
    private final List<Notification> m_arrNotifications = new ArrayList<>();
    private int m_iDialogs = 0;
    private int m_iToasts = 0;

    public static void main(String[] args) {
        // The run happens in Robolectric's own class loader: the launch URI goes there as a property.
        System.setProperty("host.launch.data", args.length > 0 ? args[0] : "");
        System.exit(JUnitCore.runClasses(AppHost.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Intent pLaunch = new Intent(RuntimeEnvironment.getApplication(), Class.forName("com.pelranor.gamebase.SplashActivity"));
        if (!System.getProperty("host.launch.data", "").isEmpty()) {
            pLaunch.setData(Uri.parse(System.getProperty("host.launch.data")));
        }
        Launch(pLaunch);
        Settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String strLine; (strLine = in.readLine()) != null; ) {
            strLine = strLine.trim();
            if (strLine.isEmpty() || strLine.startsWith("#")) {
                continue;
            }
            System.out.println("> " + strLine);
            try {
                Execute(strLine);
            } catch (Throwable e) {
                System.out.println("! " + (e.getCause() != null ? e.getCause() : e));
            }
            Settle();
        }
        System.out.println("end of input");
    }

    private Activity Current() {
        return m_arrActivities.get(m_arrActivities.size() - 1).get();
    }

    private void Execute(String strLine) throws Exception {
        if (strLine.equals("back")) {
            // The key goes to the window in front: the latest dialog shown, else the activity.
            List<Dialog> arrShown = Shown();
            Window.Callback pFront = arrShown.isEmpty() ? Current() : arrShown.get(0);
            pFront.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            pFront.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return;
        }
        if (strLine.startsWith("wait ")) {
            // Alarms go by the wall clock, delayed messages by the looper's: both move on.
            long lMillis = (long) (Double.parseDouble(strLine.substring(5)) * 1000);
            Thread.sleep(lMillis);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(lMillis));
            return;
        }
        if (strLine.startsWith("click ")) {
            String strText = strLine.substring(6).replaceFirst("^#", "");
            View pView = null;
            for (Dialog pDialog : Shown()) {
                if ((pView = Find(pDialog.getWindow().getDecorView(), strText)) != null) {
                    break;
                }
            }
            System.out.println(pView != null && pView.performClick() ? "clicked" : "! no such button in a dialog shown");
            return;
        }
        int iSpace = strLine.indexOf(' ');
        String strCall = iSpace < 0 ? strLine : strLine.substring(0, iSpace);
        // A typed "\|" stands for a "|" inside one argument.
        String[] arrArgs = iSpace < 0 ? new String[0] : strLine.substring(iSpace + 1).split("(?<!\\\\)\\|", -1);
        int iDot = strCall.lastIndexOf('.');
        String strClass = strCall.substring(0, iDot);
        Class<?> pClass = Class.forName(strClass.contains(".") ? strClass : "com.pelranor.common." + strClass);
        for (Method pMethod : pClass.getMethods()) {
            // A Context or Activity parameter is not typed: it gets the current activity, as the engine passes it.
            Class<?>[] arrTypes = pMethod.getParameterTypes();
            if (pMethod.getName().equals(strCall.substring(iDot + 1))
                    && Arrays.stream(arrTypes).filter(t -> !Context.class.isAssignableFrom(t)).count() == arrArgs.length) {
                Object[] arrValues = new Object[arrTypes.length];
                for (int i = 0, iArg = 0; i < arrTypes.length; i++) {
                    String strArg = Context.class.isAssignableFrom(arrTypes[i]) ? null : arrArgs[iArg++].replace("\\|", "|");
                    arrValues[i] = strArg == null ? Current()
                            : arrTypes[i] == int.class ? (Object) Integer.parseInt(strArg)
                            : arrTypes[i] == float.class ? (Object) Float.parseFloat(strArg)
                            : arrTypes[i] == boolean.class ? (Object) Boolean.parseBoolean(strArg) : strArg;
                }
                Object pRet = pMethod.invoke(null, arrValues);
                Settle();
                System.out.println("< " + (pMethod.getReturnType() == void.class ? "(void)" : pRet));
                return;
            }
        }
        System.out.println("! no public static " + strCall + " with " + arrArgs.length + " arguments");
    }

    /** The clickable view whose text, or id name, is strText. */
    public static View Find(View pView, String strText) {
        if (pView.isClickable() && ((pView instanceof TextView && ((TextView) pView).getText().toString().equals(strText))
                || (pView.getId() > 0 && pView.getId() == pView.getResources().getIdentifier(strText, "id", pView.getContext().getPackageName())))) {
            return pView;
        }
        if (pView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++) {
                View pFound = Find(((ViewGroup) pView).getChildAt(i), strText);
                if (pFound != null) {
                    return pFound;
                }
            }
        }
        return null;
    }

    private void Texts(View pView, StringBuilder sb) {
        if (pView instanceof TextView && pView.isShown() && ((TextView) pView).getText().length() > 0) {
            sb.append(" [").append(((TextView) pView).getText()).append(']');
        } else if (pView.isShown() && pView.isClickable() && pView.getId() > 0x00FFFFFF) {
            // A button with no text (an image) by its id name, as "click" takes it.
            sb.append(" [#").append(pView.getResources().getResourceEntryName(pView.getId())).append(']');
        }
        if (pView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++) {
                Texts(((ViewGroup) pView).getChildAt(i), sb);
            }
        }
    }

    /** The dialogs showing, latest first. */
    private static List<Dialog> Shown() {
        List<Dialog> arrShown = new ArrayList<>(ShadowDialog.getShownDialogs());
        arrShown.removeIf(pDialog -> !pDialog.isShowing());
        Collections.reverse(arrShown);
        return arrShown;
    }

    private void Launch(Intent pIntent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> pClass = (Class<? extends Activity>) Class.forName(pIntent.getComponent().getClassName());
        System.out.println("activity started: " + pClass.getSimpleName());
        m_arrActivities.add(Robolectric.buildActivity(pClass, pIntent).setup());
    }

    /** Runs the main looper until the app is idle, and does Android's part of what it asked. */
    private void Settle() throws Exception {
        for (int iRound = 0; iRound < 30; iRound++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            boolean bAgain = false;
            Application pApp = RuntimeEnvironment.getApplication();
            for (Intent pIntent; (pIntent = shadowOf(pApp).getNextStartedActivity()) != null; bAgain = true) {
                ComponentName pComponent = pIntent.getComponent();
                if (pComponent != null && pComponent.getPackageName().equals(pApp.getPackageName())) {
                    Launch(pIntent);
                } else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(pIntent.getAction())) {
                    // No user grants them here: the platform's answer comes back as the request's activity result.
                    String[] arrPermissions = pIntent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                    System.out.println("permission request " + shadowOf(Current()).getLastRequestedPermission().requestCode
                            + ": " + String.join(", ", arrPermissions) + " (denied)");
                    int[] arrResults = new int[arrPermissions.length];
                    Arrays.fill(arrResults, PackageManager.PERMISSION_DENIED);
                    shadowOf(Current()).receiveResult(pIntent, Activity.RESULT_OK, new Intent()
                            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrPermissions)
                            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, arrResults));
                } else {
                    System.out.println("intent: " + pIntent + (pIntent.getExtras() != null ? " " + pIntent.getExtras() : ""));
                }
            }
            for (int i = m_arrActivities.size() - 1; i >= 0 && m_arrActivities.size() > 1; i--) {
                if (m_arrActivities.get(i).get().isFinishing()) {
                    System.out.println("activity finished: " + m_arrActivities.get(i).get().getClass().getSimpleName());
                    m_arrActivities.remove(i).pause().stop().destroy();
                    bAgain = true;
                }
            }
            ShadowAlarmManager pAlarms = shadowOf((AlarmManager) pApp.getSystemService(Context.ALARM_SERVICE));
            for (ShadowAlarmManager.ScheduledAlarm pAlarm; (pAlarm = pAlarms.peekNextScheduledAlarm()) != null
                    && pAlarm.triggerAtTime <= System.currentTimeMillis(); bAgain = true) {
                pAlarms.fireAlarm(pAlarm);
            }
            for (Notification pNote : shadowOf((NotificationManager) pApp.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                if (!m_arrNotifications.contains(pNote)) {
                    m_arrNotifications.add(pNote);
                    System.out.println("notification: " + pNote.extras.getString(Notification.EXTRA_TITLE) + " / " + pNote.extras.getString(Notification.EXTRA_TEXT));
                }
            }
            List<Dialog> arrDialogs = ShadowDialog.getShownDialogs();
            for (; m_iDialogs < arrDialogs.size(); m_iDialogs++, bAgain = true) {
                StringBuilder sb = new StringBuilder("dialog:");
                Texts(arrDialogs.get(m_iDialogs).getWindow().getDecorView(), sb);
                System.out.println(sb);
            }
            if (m_iToasts < ShadowToast.shownToastCount()) {
                m_iToasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            // As a phone does, the display turns to the orientation the activity in front asks for.
            int iWanted = Current().getRequestedOrientation();
            boolean bLand = ActivityInfo.isFixedOrientationLandscape(iWanted);
            int iShown = Current().getResources().getConfiguration().orientation;
            if (bLand && iShown != Configuration.ORIENTATION_LANDSCAPE
                    || ActivityInfo.isFixedOrientationPortrait(iWanted) && iShown != Configuration.ORIENTATION_PORTRAIT) {
                RuntimeEnvironment.setQualifiers(bLand ? "+land" : "+port");
                System.out.println("display turned to " + (bLand ? "landscape" : "portrait"));
                m_arrActivities.get(m_arrActivities.size() - 1).configurationChange();
                bAgain = true;
            }
            if (!bAgain && iRound > 9) {
                return;
            }
        }
    }
}
