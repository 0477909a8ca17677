/*
 * Signs users in, out and up against a Cognito user pool and turns a Cognito session into a server
 * login. login fetches a session in the background, supplying the password when the SDK asks, then
 * posts the three session tokens to the exchange URL through JAHttpManager and reports the parsed
 * reply via BaseAPI.resultCallback. The instance keeps the cached CognitoUser and the latest
 * session: login and register set them, and logout and modifyPasswordByOld read them.
 * modifyPasswordByOld therefore needs an earlier login or register to have set mUser, and it logs
 * in with the old password first when no session is held.
 */
package com.dalvafen.http.api.user;

import android.content.Context;
import android.util.Log;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.SignUpHandler;
import com.amazonaws.regions.Regions;
import com.dalvafen.http.api.base.BaseAPI;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResponseListener;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.user.LoginUserInfo;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;

import okhttp3.Call;

public class CognitoUserController extends EseeUserController {
    private static final String TAG = "CognitoUserController";
    /**
     * Tag for the token-exchange HTTP call made after a successful Cognito sign-in.
     */
    private static final JAHttpManager.ClientTag CLIENT_TAG = JAHttpManager.ClientTag.COMMON;

    private static final String PoolID = "YOUR_USER_POOL_ID";      //用户池ID
    private static final String ClientID = "YOUR_CLIENT_ID";  //AppID
    private static final String ClientScret = "YOUR_CLIENT_SECRET";//APP 通讯密钥
    private static final String ExchangeTokenUrl = "https://auth.example/cognito/token";
    /**
     * Created once in the constructor and used to look up or sign up users.
     */
    private CognitoUserPool mUserPool;
    /**
     * Cached user, replaced whenever a call names a different account; modifyPasswordByOld relies
     * on it being set.
     */
    private CognitoUser mUser;
    /**
     * Last session obtained by login; logout sets it back to null.
     */
    private CognitoUserSession mSession;

    public CognitoUserController(Context context) {
        mUserPool = new CognitoUserPool(context, PoolID, ClientID, ClientScret, Regions.fromName("us-east-1"));
    }

    @Override
    public <T extends BaseInfo> long login(String account, String password, Type type, JAResultListener<Integer, T> listener) {
        // The cached user is reused only when its id equals the account; otherwise a fresh user
        // object is fetched from the pool.
        if (mUser == null || mUser.getUserId() == null || !mUser.getUserId().equals(account)) {
            mUser = mUserPool.getUser(account);
            if (mUser == null) {
                // Returns 0 without invoking the listener.
                return 0;
            }
        }
        // The timestamp serves as the request tag: it is attached to the exchange request and
        // returned before any callback runs.
        final long tag = System.currentTimeMillis();
        mUser.getSessionInBackground(new AuthenticationHandler() {
            @Override
            public void onSuccess(CognitoUserSession userSession, CognitoDevice newDevice) {
                // The session is stored before the exchange, so a later modifyPasswordByOld can
                // skip logging in again.
                mSession = userSession;
                Log.d(TAG, "onSuccess: --> session obtained");
                HashMap<String, Object> requestParams = new HashMap<>();
                requestParams.put("cognito_id_token", mSession.getIdToken().getJWTToken());
                requestParams.put("cognito_access_token", mSession.getAccessToken().getJWTToken());
                requestParams.put("cognito_refresh_token", mSession.getRefreshToken().getToken());
                JARequestBuild requestBuilder = new JARequestBuild();
                requestBuilder.setEntity(requestParams);
                requestBuilder.setUrl(ExchangeTokenUrl);
                requestBuilder.setTag(tag);
                // A network failure reaches the listener as code -1 with the IOException; any HTTP
                // reply, whatever its status, goes through BaseAPI.resultCallback to be parsed.
                JAHttpManager.getInstance().doCall(CLIENT_TAG, requestBuilder.build(), new JAResponseListener<String>() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        listener.onResultBack(-1, null, e);
                    }

                    @Override
                    public void onResponse(Call call, int httpResponseCode, String response) {
                        BaseAPI.resultCallback(false, httpResponseCode, response, type, listener);
                    }
                });
            }

            @Override
            public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String userId) {
                Log.d(TAG, "getAuthenticationDetails.....");
                // The SDK asks for credentials here, and the password captured from login's
                // arguments is supplied with no validation data.
                AuthenticationDetails authenticationDetails = new AuthenticationDetails(userId, password, null);
                authenticationContinuation.setAuthenticationDetails(authenticationDetails);
                authenticationContinuation.continueTask();
            }

            @Override
            public void getMFACode(MultiFactorAuthenticationContinuation continuation) {
                Log.d(TAG, "getMFACode");
                // The task is continued without setting any code on the continuation.
                continuation.continueTask();
            }


            @Override
            public void authenticationChallenge(ChallengeContinuation continuation) {
                Log.d(TAG, "authenticationChallenge");
                // The challenge is reported as -1 with its name, and the continuation is not
                // resumed, so login stops here.
                BaseAPI.resultCallback(-1, "authenticationChallenge: " + continuation.getChallengeName(), type, listener);
            }

            @Override
            public void onFailure(Exception exception) {
                exception.printStackTrace();
                Log.d(TAG, "onFailure: ------------------>" + exception.toString());
                new LoginUserInfo();
                // Any SDK failure is reported as -1 with the exception text.
                BaseAPI.resultCallback(-1, exception.toString(), type, listener);
            }

        });


        return tag;
    }

    @Override
    public <T extends BaseInfo> long logout(String account, Type type, JAResultListener<Integer, T> listener) {
        if (mUser == null || !mUser.getUserId().equals(account)) {
            mUser = mUserPool.getUser(account);
            if (mUser == null) {
                return 0;
            }
        }
        // Signs out locally and drops the session; the method always returns 0 and never calls the
        // listener.
        mUser.signOut();
        mSession = null;
        return 0;
    }

    @Override
    public <T extends BaseInfo> long register(String code, String password, Type type, JAResultListener<Integer, T> listener) {

        CognitoUserAttributes userAttributes = new CognitoUserAttributes();

        // The code parameter serves both as the username for sign-up and as the "name" attribute,
        // while family_name and phone_number are sent as empty strings.
        userAttributes.addAttribute("name", code);
        userAttributes.addAttribute("family_name", "");
        userAttributes.addAttribute("phone_number", "");
        mUserPool.signUpInBackground(code, password, userAttributes, null, new SignUpHandler() {
            @Override
            public void onSuccess(CognitoUser user, boolean signUpConfirmationState, CognitoUserCodeDeliveryDetails cognitoUserCodeDeliveryDetails) {
                // The new user replaces the cache so that later calls act on it.
                mUser = user;
                Log.d(TAG, "onSuccess --> getUserId = " + mUser.getUserId());
                // An unconfirmed sign-up goes through resultCallback with code 1 and text "1"; a
                // confirmed one calls the listener directly with code 1 and a null result.
                if (!signUpConfirmationState) {
                    BaseAPI.resultCallback(1, "1", type, listener);
                } else {
                    listener.onResultBack(1, null, null);
                }
            }

            @Override
            public void onFailure(Exception exception) {
                exception.printStackTrace();
                BaseAPI.resultCallback(-1, exception.toString(), type, listener);
            }
        });

        // Returns 0 straight away; the outcome arrives only through the listener.
        return 0;
    }

    @Override
    public <T extends BaseInfo> long modifyPasswordByOld(final String account, final String oldPassword, final String newPassword, final Type type, final JAResultListener<Integer, T> listener) {
        // Without a cached user there is no account to act on, so -1 is reported at once.
        if (mUser == null) {
            listener.onResultBack(-1, null, null);
            return 0;
        }
        if (mSession == null) {
            // no session yet: log in with the old password first, then change it
            return login(mUser.getUserId(), oldPassword, type, new JAResultListener<Integer, T>() {
                @Override
                public void onResultBack(Integer code, T result, IOException e) {
                    // Only a login result code of 1 goes on to change the password; any other code
                    // is passed on as -1 with login's exception.
                    if (code == 1) {
                        mUser.changePasswordInBackground(oldPassword, newPassword, new GenericHandler() {
                            @Override
                            public void onSuccess() {
                                listener.onResultBack(1, null, null);
                            }

                            @Override
                            public void onFailure(Exception e) {
                                // In this path a change failure reports -1 without the exception
                                // text, unlike the branch that already holds a session.
                                listener.onResultBack(-1, null, null);
                            }
                        });
                    } else {
                        listener.onResultBack(-1, null, e);
                    }
                }
            });
        } else {
            mUser.changePasswordInBackground(oldPassword, newPassword, new GenericHandler() {
                @Override
                public void onSuccess() {
                    listener.onResultBack(1, null, null);
                }

                @Override
                public void onFailure(Exception e) {
                    BaseAPI.resultCallback(-1, e.toString(), type, listener);
                }
            });
            // With a session already held the method returns 0, while the login path returns
            // login's tag.
            return 0;
        }

    }


}
