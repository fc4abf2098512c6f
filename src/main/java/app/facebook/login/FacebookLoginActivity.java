package app.facebook.login;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import base.BaseActivity;

import h.f.l0.z;
import h.f.m0.n;
import h.f.m0.o;
import h.f.m0.q;
import h.f.m0.r;
import h.f.m0.t;
import h.f.m0.u;
import h.f.m0.w;

import resources.R;

import analytics.EventTracker;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base activity that requires a Facebook login.
 */
public abstract class FacebookLoginActivity extends BaseActivity {

    /**
     * Read permissions requested when logging in.
     */
    public static final List<String> DEFAULT_READ_PERMISSIONS =
            Collections.singletonList("user_photos");

    /**
     * Set only when a login starts. While it is null, onActivityResult forwards nothing.
     */
    public CallbackManager callbackManager;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        CallbackManager manager = callbackManager;
        if (manager != null) {
            // Results are routed by request code: first to a callback registered on this manager,
            // then to a class-wide one looked up under the class lock.
            h.f.l0.d_2.a callback = ((h.f.l0.d_2) manager).a.get(requestCode);
            if (callback != null) {
                callback.a(resultCode, data);
            } else {
                Integer code = requestCode;
                h.f.l0.d_2.a staticCallback;
                synchronized (h.f.l0.d_2.class) {
                    staticCallback = h.f.l0.d_2.b.get(code);
                }
                if (staticCallback != null) {
                    staticCallback.a(resultCode, data);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        scheduleKillActivities = false;
        EventTracker.attach(this);

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A missing token, or one for which isExpired() returns true, starts a login. Otherwise the
        // subclass continues through onAlreadyLoggedIn.
        if (accessToken == null || accessToken.isExpired()) {
            // No usable access token, log in.
            h.f.l0.d_2.b_2 loginCode = h.f.l0.d_2.b_2.Login;
            callbackManager = new h.f.l0.d_2();
            u loginManager = u.a();
            CallbackManager manager = callbackManager;
            FacebookCallback<w> callback = new LoginCallbackFactory(this);
            // Cannot fail here, since callbackManager was just created as d_2; the check guards
            // the cast below.
            if (!(manager instanceof h.f.l0.d_2)) {
                throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
            }
            h.f.l0.d_2 managerImpl = (h.f.l0.d_2) manager;
            int loginRequestCode = loginCode.d();
            r loginCallback = new r(loginManager, callback);
            z.c(loginCallback, "callback");
            // Registered under the login request code, so onActivityResult routes the result back
            // to LoginCallbackFactory.
            managerImpl.a.put(loginRequestCode, loginCallback);

            u readManager = u.a();
            Collection<String> permissions = DEFAULT_READ_PERMISSIONS;
            // Only read permissions may be requested here.
            if (permissions != null) {
                for (String permission : permissions) {
                    // Any permission for which u.b returns true makes onCreate throw.
                    // DEFAULT_READ_PERMISSIONS holds only "user_photos".
                    if (u.b(permission)) {
                        String message = String.format("Cannot pass a publish or manage permission (%s) to a request for read authorization",
                                permission);
                        throw new FacebookException(message);
                    }
                }
            }
            n loginBehavior = readManager.a_4;
            Set<String> permissionSet = Collections.unmodifiableSet(
                    permissions != null ? new HashSet<String>(permissions) : new HashSet<String>());
            h.f.m0.b_2 defaultAudience = readManager.b;
            String authType = readManager.d;
            String applicationId = FacebookSdk.getApplicationId();
            // A fresh random id for each login attempt.
            String requestId = UUID.randomUUID().toString();
            o.d_2 request = new o.d_2(loginBehavior, permissionSet, defaultAudience, authType,
                    applicationId, requestId);
            request.i = AccessToken.isCurrentAccessTokenActive();
            z.c(this, "activity");

            // Log the start of the login.
            q logger = h.f.l0.d0.e.e_2.a(this);
            if (logger != null) {
                Bundle loggingBundle = q.b(request.h_4);
                // If building the JSON fails, the extras are left out but the start event is still
                // logged. The event is sent only when FacebookSdk.getAutoLogAppEventsEnabled() is true.
                try {
                    JSONObject extras = new JSONObject();
                    extras.put("login_behavior", request.d.toString());
                    extras.put("request_code", o.i());
                    extras.put("permissions", TextUtils.join(",", request.e));
                    extras.put("default_audience", request.f.toString());
                    extras.put("isReauthorize", request.i);
                    if (logger.c != null) {
                        extras.put("facebookVersion", logger.c);
                    }
                    loggingBundle.putString("6_extras", extras.toString());
                } catch (JSONException e) {
                }
                h.f.i0.u eventsLogger = logger.a;
                if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                    eventsLogger.a.h("fb_mobile_login_start", null, loggingBundle);
                }
            }

            // Class-wide callback under the same request code. onActivityResult falls back to it
            // when the manager has none.
            h.f.l0.d_2.a(loginCode.d(), new t(readManager));

            Intent intent = new Intent();
            intent.setClass(FacebookSdk.getApplicationContext(), FacebookActivity.class);
            intent.setAction(request.d.toString());
            Bundle requestBundle = new Bundle();
            requestBundle.putParcelable("request", request);
            intent.putExtra("com.facebook.LoginFragment:Request", requestBundle);

            boolean started = false;
            // Both an unresolvable intent and ActivityNotFoundException end in the same path: an
            // ERROR result is reported through readManager, then onCreate throws.
            if (FacebookSdk.getApplicationContext().getPackageManager().resolveActivity(intent, 0) != null) {
                try {
                    startActivityForResult(intent, o.i());
                    started = true;
                } catch (ActivityNotFoundException e) {
                }
            }
            if (!started) {
                FacebookException exception = new FacebookException("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.");
                readManager.c(this, o.e_2.b_2.ERROR, null, exception, false, request);
                throw exception;
            }
        } else {
            onAlreadyLoggedIn();
        }
    }

    /**
     * Called from onCreate instead of the login flow when a usable token already exists.
     */
    public abstract void onAlreadyLoggedIn();

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        menu.add(R.string.logout).setOnMenuItemClickListener(
                new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(final MenuItem menuItem) {
                        u.a().d();

                        Toast.makeText(FacebookLoginActivity.this, 
                                R.string.facebook_logged_out, Toast.LENGTH_SHORT).show();
                        // Result code 1 is set on logout before the activity finishes.
                        setResult(1);
                        finish();

                        return true;
                    }
                });

        return super.onCreateOptionsMenu(menu);
    }
}
