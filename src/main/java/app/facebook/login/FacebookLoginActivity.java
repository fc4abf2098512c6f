/*
 * Gates an activity on Facebook login. onCreate either hands off to the subclass through
 * onAlreadyLoggedIn, or builds a read-permission login request and starts FacebookActivity for a
 * result. Before starting it, it registers a login callback on a fresh CallbackManagerImpl and a
 * static callback under the login request code. onActivityResult later routes the result to the
 * instance callback and falls back to the static one. The options menu adds a logout item that
 * ends the activity with RESULT_FIRST_USER.
 */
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
import com.facebook.appevents.InternalAppEventsLogger;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.Validate;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.RegisteredLoginCallback;
import com.facebook.login.StaticLoginCallback;

import base.BaseActivity;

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
     * Stays null unless onCreate started a login, so onActivityResult ignores results in the
     * already-logged-in case.
     */
    public CallbackManager callbackManager;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass handles the result first, then the Facebook routing below runs.
        super.onActivityResult(requestCode, resultCode, data);
        
        CallbackManager manager = callbackManager;
        if (manager != null) {
            // The per-instance callback for this request code wins; the static registry is
            // consulted only when none is registered here.
            CallbackManagerImpl.Callback callback = ((CallbackManagerImpl) manager).callbacks.get(requestCode);
            if (callback != null) {
                callback.onActivityResult(resultCode, data);
            } else {
                Integer code = requestCode;
                CallbackManagerImpl.Callback staticCallback;
                // The static registry is shared across instances, so it is read under the
                // CallbackManagerImpl class lock.
                synchronized (CallbackManagerImpl.class) {
                    staticCallback = CallbackManagerImpl.staticCallbacks.get(code);
                }
                if (staticCallback != null) {
                    staticCallback.onActivityResult(resultCode, data);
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
            CallbackManagerImpl.RequestCodeOffset loginCode = CallbackManagerImpl.RequestCodeOffset.Login;
            // A fresh manager for each login attempt, kept in the field so onActivityResult can
            // reach it.
            callbackManager = new CallbackManagerImpl();
            LoginManager loginManager = LoginManager.getInstance();
            CallbackManager manager = callbackManager;
            FacebookCallback<LoginResult> callback = new LoginCallback(this);
            // Cannot fail here, since callbackManager was just created as CallbackManagerImpl; the check guards
            // the cast below.
            if (!(manager instanceof CallbackManagerImpl)) {
                throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
            }
            CallbackManagerImpl managerImpl = (CallbackManagerImpl) manager;
            int loginRequestCode = loginCode.toRequestCode();
            RegisteredLoginCallback loginCallback = new RegisteredLoginCallback(loginManager, callback);
            Validate.notNull(loginCallback, "callback");
            // Registered under the login request code, so onActivityResult routes the result back
            // to LoginCallback.
            managerImpl.callbacks.put(loginRequestCode, loginCallback);

            LoginManager readManager = LoginManager.getInstance();
            Collection<String> permissions = DEFAULT_READ_PERMISSIONS;
            // Only read permissions may be requested here.
            if (permissions != null) {
                for (String permission : permissions) {
                    // Any permission for which LoginManager.isPublishPermission returns true makes onCreate throw.
                    // DEFAULT_READ_PERMISSIONS holds only "user_photos".
                    if (LoginManager.isPublishPermission(permission)) {
                        String message = String.format("Cannot pass a publish or manage permission (%s) to a request for read authorization",
                                permission);
                        throw new FacebookException(message);
                    }
                }
            }
            LoginBehavior loginBehavior = readManager.loginBehavior;
            // Copied into an unmodifiable set; a null collection would give an empty set.
            Set<String> permissionSet = Collections.unmodifiableSet(
                    permissions != null ? new HashSet<String>(permissions) : new HashSet<String>());
            DefaultAudience defaultAudience = readManager.defaultAudience;
            String authType = readManager.authType;
            String applicationId = FacebookSdk.getApplicationId();
            // A new random id for each login attempt.
            String requestId = UUID.randomUUID().toString();
            // Behavior, audience and auth type come from the LoginManager instance's current
            // fields.
            LoginClient.Request request = new LoginClient.Request(loginBehavior, permissionSet, defaultAudience, authType,
                    applicationId, requestId);
            // Marks the request as a re-request when isCurrentAccessTokenActive reports an active
            // token.
            request.isRerequest = AccessToken.isCurrentAccessTokenActive();
            Validate.notNull(this, "activity");

            // Log the start of the login.
            LoginLogger logger = LoginManager.LoginLoggerHolder.getLogger(this);
            if (logger != null) {
                // The logging bundle is keyed by the request's authId, which ties the start event
                // to this request.
                Bundle loggingBundle = LoginLogger.newAuthorizationLoggingBundle(request.authId);
                // If building the JSON fails, the extras are left out but the start event is still
                // logged. The event is sent only when FacebookSdk.getAutoLogAppEventsEnabled() is true.
                try {
                    JSONObject extras = new JSONObject();
                    extras.put("login_behavior", request.loginBehavior.toString());
                    // Logs the same request code later passed to startActivityForResult.
                    extras.put("request_code", LoginClient.getLoginRequestCode());
                    extras.put("permissions", TextUtils.join(",", request.permissions));
                    extras.put("default_audience", request.defaultAudience.toString());
                    extras.put("isReauthorize", request.isRerequest);
                    if (logger.facebookVersion != null) {
                        // The version is included only when the logger has one.
                        extras.put("facebookVersion", logger.facebookVersion);
                    }
                    loggingBundle.putString("6_extras", extras.toString());
                } catch (JSONException e) {
                }
                InternalAppEventsLogger eventsLogger = logger.logger;
                if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                    eventsLogger.loggerImpl.logEventImplicitly("fb_mobile_login_start", null, loggingBundle);
                }
            }

            // Also registered statically under the login code, so onActivityResult still finds a
            // handler through its fallback path.
            CallbackManagerImpl.registerStaticCallback(loginCode.toRequestCode(), new StaticLoginCallback(readManager));

            Intent intent = new Intent();
            // Explicit intent to FacebookActivity. The action carries the login behavior name, and
            // the request travels parceled inside a nested bundle.
            intent.setClass(FacebookSdk.getApplicationContext(), FacebookActivity.class);
            intent.setAction(request.loginBehavior.toString());
            Bundle requestBundle = new Bundle();
            requestBundle.putParcelable("request", request);
            intent.putExtra("com.facebook.LoginFragment:Request", requestBundle);

            boolean started = false;
            // Started only if the package manager resolves the intent; a failed resolve or an
            // ActivityNotFoundException both leave started false.
            if (FacebookSdk.getApplicationContext().getPackageManager().resolveActivity(intent, 0) != null) {
                try {
                    startActivityForResult(intent, LoginClient.getLoginRequestCode());
                    started = true;
                } catch (ActivityNotFoundException e) {
                }
            }
            // The failure is logged as an ERROR completion for this request, then the exception
            // propagates out of onCreate.
            if (!started) {
                FacebookException exception = new FacebookException("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.");
                readManager.logCompleteLogin(this, LoginClient.Result.Code.ERROR, null, exception, false, request);
                throw exception;
            }
        } else {
            // Runs synchronously inside onCreate, after super.onCreate and EventTracker.attach.
            onAlreadyLoggedIn();
        }
    }

    /**
     * Called only when onCreate finds a current, unexpired token; a login started here does not
     * call it from this class.
     */
    public abstract void onAlreadyLoggedIn();

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The logout item is added ahead of whatever the superclass adds to the menu.
        menu.add(R.string.logout).setOnMenuItemClickListener(
                new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(final MenuItem menuItem) {
                        // Logs out through the LoginManager before telling the user and finishing.
                        LoginManager.getInstance().logOut();

                        Toast.makeText(FacebookLoginActivity.this, 
                                R.string.facebook_logged_out, Toast.LENGTH_SHORT).show();
                        // RESULT_FIRST_USER is set on logout before the activity finishes.
                        setResult(RESULT_FIRST_USER);
                        finish();

                        return true;
                    }
                });

        // The superclass's return value decides whether the menu is shown.
        return super.onCreateOptionsMenu(menu);
    }
}
