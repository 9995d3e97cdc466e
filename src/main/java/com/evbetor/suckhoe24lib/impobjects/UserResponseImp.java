/*
 * Wraps the user and account calls of a JSON web service, plus a reader for a user cached in
 * shared preferences. Each instance method follows one path: wrap the caller's payload in an
 * APIRequest built from the stored Context, serialize it with Gson, post it through
 * ServiceCallUtility to a URL joined from Constant.defaultHostDomain, Constant.serviceName and a
 * method name, then parse the reply into a typed APIResponse. A null or empty reply yields a
 * freshly built APIResponse rather than null, so callers must inspect its fields instead of
 * testing for null. Calls share only the Context field, and none depends on another having run
 * first. Since no method declares a throws clause, only unchecked exceptions from the network or
 * parsing steps can reach the caller.
 */
package com.evbetor.suckhoe24lib.impobjects;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.ChangePass;
import com.evbetor.suckhoe24lib.objects.apiobjects.DoctorRegist;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetPatientHomeData;
import com.evbetor.suckhoe24lib.objects.apiobjects.PatientHomeData;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserAdd;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserGet;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserLogin;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserProfile;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserRegist;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserRemoveSubUser;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.VerifyAccount;
import com.evbetor.suckhoe24lib.utils.Constant;
import com.evbetor.suckhoe24lib.utils.PreferenceUtility;
import com.evbetor.suckhoe24lib.utils.ServiceCallUtility;

import java.util.List;

/**
 * Methods keep no state between calls apart from the Context field. Each call builds its own
 * request, Gson instance and result, so one instance can be reused for many calls.
 */
public class UserResponseImp{
    /**
     * Passed to the APIRequest constructor in every instance method. It is set once by the
     * constructor and only read after that.
     */
    public Context context;
    public String TAG = "UserResponseImp";
    public String SqliteTableName = "UserResponse";
    
    public UserResponseImp(Context ct){
    	this.context = ct;
    }
    
	/**
	 * Returns the user cached in shared preferences, or a blank UserResponse when nothing is
	 * stored. It reads through PreferenceUtility with an empty-string default. The first key is
	 * always read, but when the running package matches the one compared below, the second key's
	 * value replaces it, so in that app the first key's content is never used.
	 */
	public static UserResponse getObjecUser(Context ctx){
    	 UserResponse mUserResponse = new UserResponse();
	  	try{
	    	    String jsonStr = PreferenceUtility.readString(ctx, "SK24_DOCTOR_KEY_CACHE_USER_FOCUS", "");
	    	    if(ctx.getPackageName().equals("com.evbetor.suckhoe24")){
	      		    //la app suckhoe24
	    	    	jsonStr = PreferenceUtility.readString(ctx, "KEY_CACHE_BACSY24H_USER_DOCTOR", "");
	    	    }	    			
	      		// A null or empty string means no cached user. The default-constructed object made
	      		// above is then returned unchanged.
	      		if(jsonStr!= null && jsonStr.length()>0){
	         		// Gson maps the stored JSON onto UserResponse by field name. Malformed JSON
	         		// throws Gson's unchecked JsonSyntaxException, which leaves through the catch
	         		// below.
	         		mUserResponse = new Gson().fromJson(jsonStr, UserResponse.class);
	      		}
	    	    return mUserResponse;  			
	    	}
	    	catch (Exception ex) {
	    		// Rethrown unchanged. Because the method declares no throws clause, only unchecked
	    		// exceptions can arrive here.
	    		throw ex;
	    	}		
    }
    
	/**
	 * Posts a GetPatientHomeData payload to the getPatientHomeData endpoint and parses the reply
	 * with PatientHomeData as its data type. Apart from apiGetSubUsers, it is the only call here
	 * whose result is not a single UserResponse.
	 */
	public APIResponse<PatientHomeData> apiGetPatientHomeData(GetPatientHomeData mGetPatientHomeData) {
		APIResponse<PatientHomeData> retVal = new APIResponse<PatientHomeData>();
		// The wrapper is built from the stored Context before setData fills in the payload. The
		// whole wrapper, not just the payload, becomes the request body.
		APIRequest<GetPatientHomeData> m_APIRequest = new APIRequest<GetPatientHomeData>(context);
		// The endpoint is plain concatenation of three constants. No separator is inserted here,
		// so any slash must already be part of the constants.
		String jsonStr, url = Constant.defaultHostDomain + Constant.serviceName + Constant.methodName_getPatientHomeData;
		try {
			m_APIRequest.setData(mGetPatientHomeData);
			// Gson serializes the wrapper by its fields. With default settings, null fields are
			// left out of the JSON.
			jsonStr = new Gson().toJson(m_APIRequest);
			Log.d("Url Request", url);
			Log.d("Json Request", jsonStr);
			// Synchronous service call. The reply overwrites the request JSON in the same
			// variable, so from here on jsonStr holds the response text.
			jsonStr = ServiceCallUtility.getJsonStringFromService(url, jsonStr);
			Log.d("Json Response", jsonStr);
			// A null or empty reply skips parsing and keeps the empty APIResponse built above. The
			// caller then gets an object with unset fields, not null.
			if(jsonStr != null && jsonStr.length() > 0){
				// The anonymous TypeToken subclass keeps the full generic type
				// APIResponse<PatientHomeData>. With APIResponse.class alone, erasure would make
				// Gson fill the data field with a generic map instead of PatientHomeData.
				retVal = new Gson().fromJson(jsonStr, new TypeToken<APIResponse<PatientHomeData>>(){}.getType());
			}
			return retVal;
		} catch (Exception ex) {
			// Only unchecked exceptions can reach this catch, and they propagate to the caller
			// unchanged.
			throw ex;
		}
	}


    /**
     * Sends a UserRegist payload to registByMobile and parses the reply as a UserResponse. Both
     * the request and the response bodies go to the debug log.
     */
    public APIResponse<UserResponse> apiRegistByMobile(UserRegist mUserRegist) {
        APIResponse<UserResponse> retVal = new APIResponse<UserResponse>();
        APIRequest<UserRegist> m_APIRequest = new APIRequest<UserRegist>(context);
        String jsonStr, url = Constant.defaultHostDomain + Constant.serviceName + Constant.methodName_registByMobile;

        try {
            m_APIRequest.setData(mUserRegist);
            jsonStr = new Gson().toJson(m_APIRequest);
            Log.d("Url Request", url);
            Log.d("Json Request", jsonStr);
            jsonStr = ServiceCallUtility.getJsonStringFromService(url, jsonStr);
            Log.d("Json Response", jsonStr);
            if(jsonStr != null && jsonStr.length() > 0){
                retVal = new Gson().fromJson(jsonStr, new TypeToken<APIResponse<UserResponse>>(){}.getType());
            }
            return retVal;
        } catch (Exception ex) {
            throw ex;
        }

    }

    /**
     * Uses the same UserRegist payload and parsing as apiRegistByMobile but targets
     * checkPatientByMobile. Only the endpoint constant differs between the two.
     */
    public APIResponse<UserResponse> checkPatientByMobile(UserRegist mUserRegist) {
        APIResponse<UserResponse> retVal = new APIResponse<UserResponse>();
        APIRequest<UserRegist> m_APIRequest = new APIRequest<UserRegist>(context);
        String jsonStr, url = Constant.defaultHostDomain + Constant.serviceName + Constant.methodName_checkPatientByMobile;

        try {
            m_APIRequest.setData(mUserRegist);
            jsonStr = new Gson().toJson(m_APIRequest);
            Log.d("Url Request", url);
            Log.d("Json Request", jsonStr);
            jsonStr = ServiceCallUtility.getJsonStringFromService(url, jsonStr);
            Log.d("Json Response", jsonStr);
            if(jsonStr != null && jsonStr.length() > 0){
                retVal = new Gson().fromJson(jsonStr, new TypeToken<APIResponse<UserResponse>>(){}.getType());
            }
            return retVal;
        } catch (Exception ex) {
            throw ex;
        }

    }

    /**
     * Posts a VerifyAccount payload to verifyAccount. apiVerifyAddAccount sends the same payload
     * type to a different endpoint constant.
     */
    public APIResponse<UserResponse> apiVerifyAccount(VerifyAccount mVerifyAccount) {
        APIResponse<UserResponse> retVal = new APIResponse<UserResponse>();
        APIRequest<VerifyAccount> m_APIRequest = new APIRequest<VerifyAccount>(context);
        String jsonStr, url = Constant.defaultHostDomain + Constant.serviceName + Constant.methodName_verifyAccount;

        try {
            m_APIRequest.setData(mVerifyAccount);
            jsonStr = new Gson().toJson(m_APIRequest);
            Log.d("Url Request", url);
            Log.d("Json Request", jsonStr);
            jsonStr = ServiceCallUtility.getJsonStringFromService(url, jsonStr);
            Log.d("Json Response", jsonStr);
            if(jsonStr != null && jsonStr.length() > 0){
                retVal = new Gson().fromJson(jsonStr, new TypeToken<APIResponse<UserResponse>>(){}.getType());
            }
            return retVal;
        } catch (Exception ex) {
            throw ex;
        }

    }

    /**
     * The same UserRegist flow as apiRegistByMobile, sent to the registByMobileFB endpoint
     * instead. The reply is parsed as a UserResponse in the same way.
     */
    public APIResponse<UserResponse> registByMobileFB(UserRegist mUserRegist) {
        APIResponse<UserResponse> retVal = new APIResponse<UserResponse>();
        APIRequest<UserRegist> m_APIRequest = new APIRequest<UserRegist>(context);
        String jsonStr, url = Constant.defaultHostDomain + Constant.serviceName + Constant.methodName_registByMobileFB;

        try {
            m_APIRequest.setData(mUserRegist);
            jsonStr = new Gson().toJson(m_APIRequest);
            Log.d("Url Request", url);
            Log.d("Json Request", jsonStr);
            jsonStr = ServiceCallUtility.getJsonStringFromService(url, jsonStr);
            Log.d("Json Response", jsonStr);
            if(jsonStr != null && jsonStr.length() > 0){
                retVal = new Gson().fromJson(jsonStr, new TypeToken<APIResponse<UserResponse>>(){}.getType());
            }
            return retVal;
        } catch (Exception ex) {
            throw ex;
        }

    }

    /**
     * Sends a ChangePass payload to setPass. Unlike most calls here, it logs the URL and the reply
     * but not the request JSON.
     */
    public APIResponse<UserResponse> apiSetPass(ChangePass mChangePass) {
    	APIResponse<UserResponse> retVal = new APIResponse<UserResponse>();
		APIRequest<ChangePass> m_APIRequest = new APIRequest<ChangePass>(context);
		String jsonStr, url = Constant.defaultHostDomain + Constant.serviceName + Constant.methodName_setPass;
		
	   	try {
	   		m_APIRequest.setData(mChangePass);
	   		jsonStr = new Gson().toJson(m_APIRequest);
	   		Log.d("Url Request", url);
	   		
	   		// The serialized ChangePass is still the body sent; it is only left out of the log.
	   		jsonStr = ServiceCallUtility.getJsonStringFromService(url, jsonStr); 
	   		Log.d("Json Response", jsonStr);
	   		if(jsonStr != null && jsonStr.length() > 0){
	   			retVal = new Gson().fromJson(jsonStr, new TypeToken<APIResponse<UserResponse>>(){}.getType());
	   		}

			return retVal;
		} catch (Exception ex) {
			throw ex;
		}
    	  	
    }    

    /**
     * Mirrors apiSetPass for the initPass endpoint. It uses the same ChangePass payload and the
     * same URL-only request logging.
     */
    public APIResponse<UserResponse> apiInitPass(ChangePass mChangePass) {
    	APIResponse<UserResponse> retVal = new APIResponse<UserResponse>();
		APIRequest<ChangePass> m_APIRequest = new APIRequest<ChangePass>(context);
		String jsonStr, url = Constant.defaultHostDomain + Constant.serviceName + Constant.methodName_initPass;
		
	   	try {
	   		m_APIRequest.setData(mChangePass);
	   		jsonStr = new Gson().toJson(m_APIRequest);
	   		Log.d("Url Request", url);
	   		
	   		jsonStr = ServiceCallUtility.getJsonStringFromService(url, jsonStr); 
	   		Log.d("Json Response", jsonStr);
	   		if(jsonStr != null && jsonStr.length() > 0){
	   			retVal = new Gson().fromJson(jsonStr, new TypeToken<APIResponse<UserResponse>>(){}.getType());
	   		}

			return retVal;
		} catch (Exception ex) {
			throw ex;
		}
    	  	
    }   
    
    /**
     * Sends a whole UserResponse, not a ChangePass, to changePassVerified. Callers must therefore
     * put the needed values onto a UserResponse before calling.
     */
    public APIResponse<UserResponse> changePassVerified(UserResponse mUserResponse) {
    	APIResponse<UserResponse> retVal = new APIResponse<UserResponse>();
		APIRequest<UserResponse> m_APIRequest = new APIRequest<UserResponse>(context);
		String jsonStr, url = Constant.defaultHostDomain + Constant.serviceName + Constant.methodName_changePassVerified;
		
	   	try {
	   		m_APIRequest.setData(mUserResponse);
	   		jsonStr = new Gson().toJson(m_APIRequest);
	   		// Only the URL is logged, as in apiSetPass; the request body carries the password.
	   		Log.d("Url Request", url);
	   		
	   		jsonStr = ServiceCallUtility.getJsonStringFromService(url, jsonStr); 
	   		Log.d("Json Response", jsonStr);
	   		if(jsonStr != null && jsonStr.length() > 0){
	   			retVal = new Gson().fromJson(jsonStr, new TypeToken<APIResponse<UserResponse>>(){}.getType());
	   		}

			return retVal;
		} catch (Exception ex) {
			throw ex;
		}
    	  	
    }    
    
    /**
     * Posts a UserLogin payload to patientLogin, leaving the request body out of the log while
     * logging the reply in full. The parsed UserResponse is the only result, and an empty reply
     * returns the blank default rather than throwing.
     */
    public APIResponse<UserResponse> apiPatientLogin(UserLogin mUserLogin) {
        APIResponse<UserResponse> retVal = new APIResponse<UserResponse>();
        APIRequest<UserLogin> m_APIRequest = new APIRequest<UserLogin>(context);
        String jsonStr, url = Constant.defaultHostDomain + Constant.serviceName + Constant.methodName_patientLogin;

        try {
            m_APIRequest.setData(mUserLogin);
            jsonStr = new Gson().toJson(m_APIRequest);
            Log.d("Url Request", url);
            jsonStr = ServiceCallUtility.getJsonStringFromService(url, jsonStr);
            Log.d("Json Response", jsonStr);
            if(jsonStr != null && jsonStr.length() > 0){
                retVal = new Gson().fromJson(jsonStr, new TypeToken<APIResponse<UserResponse>>(){}.getType());
            }
            return retVal;
        } catch (Exception ex) {
            throw ex;
        }

    }    

	/**
	 * Posts a DoctorRegist payload to doctorRegistByMobile. The reply is parsed into the same
	 * UserResponse type used by the patient calls.
	 */
	public APIResponse<UserResponse> apiDoctorRegistByMobile(DoctorRegist m_DoctorRegist) {
		APIResponse<UserResponse> retVal = new APIResponse<UserResponse>();
		APIRequest<DoctorRegist> m_APIRequest = new APIRequest<DoctorRegist>(context);
		String jsonStr, url = Constant.defaultHostDomain + Constant.serviceName + Constant.methodName_doctorRegistByMobile;
		
	   	try {
	   		m_APIRequest.setData(m_DoctorRegist);
	   		jsonStr = new Gson().toJson(m_APIRequest);
	   		// Only the URL is logged: the request body carries the password.
	   		Log.d("Url Request", url);
	   		
	   		jsonStr = ServiceCallUtility.getJsonStringFromService(url, jsonStr); 
	   		Log.d("Json Response", jsonStr);
	   		if(jsonStr != null && jsonStr.length() > 0){
	   			retVal = new Gson().fromJson(jsonStr, new TypeToken<APIResponse<UserResponse>>(){}.getType());
	   		}

			return retVal;
		} catch (Exception ex) {
			throw ex;
		}	
	}

	/**
	 * Fetches a profile for a UserProfile payload. The endpoint name is the literal "profile"
	 * rather than a Constant field, so changing the server method means editing this string.
	 */
	public APIResponse<UserResponse> apiGetProfile(UserProfile m_UserProfile) {
		APIResponse<UserResponse> retVal = new APIResponse<UserResponse>();
		APIRequest<UserProfile> m_APIRequest = new APIRequest<UserProfile>(context);
		String jsonStr, url = Constant.defaultHostDomain + Constant.serviceName + "profile";
		
	   	try {
	   		m_APIRequest.setData(m_UserProfile);
	   		jsonStr = new Gson().toJson(m_APIRequest);
	   		Log.d("Url Request", url);
	   		Log.d("Json Request", jsonStr);
	   		
	   		jsonStr = ServiceCallUtility.getJsonStringFromService(url, jsonStr); 
	   		Log.d("Json Response", jsonStr);
	   		if(jsonStr != null && jsonStr.length() > 0){
	   			retVal = new Gson().fromJson(jsonStr, new TypeToken<APIResponse<UserResponse>>(){}.getType());
	   		}

			return retVal;
		} catch (Exception ex) {
			throw ex;
		}	
	}
	
    /**
     * Sends the caller's UserResponse as the payload of updateProfile. apiUpdateUserSettings,
     * apiUpdateUsername, apiUpdateFCMDeviceToken and apiUpdateFullnameNMobile share this exact
     * shape and differ only in the literal method name.
     */
    public APIResponse<UserResponse> apiUpdateProfile(UserResponse m_UserResponse) {
    	APIResponse<UserResponse> retVal = new APIResponse<UserResponse>();
		APIRequest<UserResponse> m_APIRequest = new APIRequest<UserResponse>(context);
		String jsonStr, url = Constant.defaultHostDomain + Constant.serviceName + "updateProfile";
		
	   	try {
	   		m_APIRequest.setData(m_UserResponse);
	   		jsonStr = new Gson().toJson(m_APIRequest);
	   		Log.d("Url Request", url);
	   		Log.d("Json Request", jsonStr);
	   		
	   		jsonStr = ServiceCallUtility.getJsonStringFromService(url, jsonStr); 
	   		Log.d("Json Response", jsonStr);
	   		if(jsonStr != null && jsonStr.length() > 0){
	   			retVal = new Gson().fromJson(jsonStr, new TypeToken<APIResponse<UserResponse>>(){}.getType());
	   		}

			return retVal;
		} catch (Exception ex) {
			throw ex;
		}
    } 
    
    /**
     * Uses the same UserResponse payload as apiUpdateProfile, sent to updateUserSettings. The
     * whole object is serialized, so every non-null field goes out, not only the settings.
     */
    public APIResponse<UserResponse> apiUpdateUserSettings(UserResponse m_UserResponse) {
    	APIResponse<UserResponse> retVal = new APIResponse<UserResponse>();
		APIRequest<UserResponse> m_APIRequest = new APIRequest<UserResponse>(context);
		String jsonStr, url = Constant.defaultHostDomain + Constant.serviceName + "updateUserSettings";
		
	   	try {
	   		m_APIRequest.setData(m_UserResponse);
	   		jsonStr = new Gson().toJson(m_APIRequest);
	   		Log.d("Url Request", url);
	   		Log.d("Json Request", jsonStr);
	   		
	   		jsonStr = ServiceCallUtility.getJsonStringFromService(url, jsonStr); 
	   		Log.d("Json Response", jsonStr);
	   		if(jsonStr != null && jsonStr.length() > 0){
	   			retVal = new Gson().fromJson(jsonStr, new TypeToken<APIResponse<UserResponse>>(){}.getType());
	   		}

			return retVal;
		} catch (Exception ex) {
			throw ex;
		}
    } 

    /**
     * Posts the UserResponse to the literal updateUsername endpoint. The request and reply are
     * both logged, and the reply is parsed into a new UserResponse.
     */
    public APIResponse<UserResponse> apiUpdateUsername(UserResponse m_UserResponse) {
    	APIResponse<UserResponse> retVal = new APIResponse<UserResponse>();
		APIRequest<UserResponse> m_APIRequest = new APIRequest<UserResponse>(context);
		String jsonStr, url = Constant.defaultHostDomain + Constant.serviceName + "updateUsername";
		
	   	try {
	   		m_APIRequest.setData(m_UserResponse);
	   		jsonStr = new Gson().toJson(m_APIRequest);
	   		Log.d("Url Request", url);
	   		Log.d("Json Request", jsonStr);
	   		
	   		jsonStr = ServiceCallUtility.getJsonStringFromService(url, jsonStr); 
	   		Log.d("Json Response", jsonStr);
	   		if(jsonStr != null && jsonStr.length() > 0){
	   			retVal = new Gson().fromJson(jsonStr, new TypeToken<APIResponse<UserResponse>>(){}.getType());
	   		}

			return retVal;
		} catch (Exception ex) {
			throw ex;
		}
    } 
    
    /**
     * Sends a ChangePass to the literal changePass endpoint. Like apiSetPass and apiInitPass, it
     * logs the URL and the reply but not the request body.
     */
    public APIResponse<UserResponse> apiChangePass(ChangePass m_ChangePass) {
    	APIResponse<UserResponse> retVal = new APIResponse<UserResponse>();
		APIRequest<ChangePass> m_APIRequest = new APIRequest<ChangePass>(context);
		String jsonStr, url = Constant.defaultHostDomain + Constant.serviceName + "changePass";
		
	   	try {
	   		m_APIRequest.setData(m_ChangePass);
	   		jsonStr = new Gson().toJson(m_APIRequest);
	   		Log.d("Url Request", url);
	   		
	   		jsonStr = ServiceCallUtility.getJsonStringFromService(url, jsonStr); 
	   		Log.d("Json Response", jsonStr);
	   		if(jsonStr != null && jsonStr.length() > 0){
	   			retVal = new Gson().fromJson(jsonStr, new TypeToken<APIResponse<UserResponse>>(){}.getType());
	   		}

			return retVal;
		} catch (Exception ex) {
			throw ex;
		}
    } 

    /**
     * Posts the UserResponse to updateFCMDeviceToken with whatever token value the caller has set
     * on it. Nothing in this method reads, checks or stores the token.
     */
    public APIResponse<UserResponse> apiUpdateFCMDeviceToken(UserResponse m_UserResponse) {
    	APIResponse<UserResponse> retVal = new APIResponse<UserResponse>();
		APIRequest<UserResponse> m_APIRequest = new APIRequest<UserResponse>(context);
		String jsonStr, url = Constant.defaultHostDomain + Constant.serviceName + "updateFCMDeviceToken";
		
	   	try {
	   		m_APIRequest.setData(m_UserResponse);
	   		jsonStr = new Gson().toJson(m_APIRequest);
	   		Log.d("Url Request", url);
	   		Log.d("Json Request", jsonStr);
	   		
	   		jsonStr = ServiceCallUtility.getJsonStringFromService(url, jsonStr); 
	   		Log.d("Json Response", jsonStr);
	   		if(jsonStr != null && jsonStr.length() > 0){
	   			retVal = new Gson().fromJson(jsonStr, new TypeToken<APIResponse<UserResponse>>(){}.getType());
	   		}

			return retVal;
		} catch (Exception ex) {
			throw ex;
		}
    } 
    
    /**
     * Sends the UserResponse to updateFullnameNMobile. As with the other update calls, the whole
     * object is serialized, so only the fields the caller filled in are non-null in the request.
     */
    public APIResponse<UserResponse> apiUpdateFullnameNMobile(UserResponse m_UserResponse) {
    	APIResponse<UserResponse> retVal = new APIResponse<UserResponse>();
		APIRequest<UserResponse> m_APIRequest = new APIRequest<UserResponse>(context);
		String jsonStr, url = Constant.defaultHostDomain + Constant.serviceName + "updateFullnameNMobile";
		
	   	try {
	   		m_APIRequest.setData(m_UserResponse);
	   		jsonStr = new Gson().toJson(m_APIRequest);
	   		Log.d("Url Request", url);
	   		Log.d("Json Request", jsonStr);
	   		
	   		jsonStr = ServiceCallUtility.getJsonStringFromService(url, jsonStr); 
	   		Log.d("Json Response", jsonStr);
	   		if(jsonStr != null && jsonStr.length() > 0){
	   			retVal = new Gson().fromJson(jsonStr, new TypeToken<APIResponse<UserResponse>>(){}.getType());
	   		}

			return retVal;
		} catch (Exception ex) {
			throw ex;
		}
    }     
    
    /**
     * Sends a UserGet payload to getSubUsers and returns the sub-users as a list inside the
     * APIResponse. An empty reply leaves that list unset rather than empty.
     */
    public APIResponse<List<UserResponse>> apiGetSubUsers(UserGet mUserGet) {
    	APIResponse<List<UserResponse>> retVal = new APIResponse<List<UserResponse>>();
		APIRequest<UserGet> m_APIRequest = new APIRequest<UserGet>(context);
		String jsonStr, url = Constant.defaultHostDomain + Constant.serviceName + Constant.methodName_getSubUsers;
		
	   	try {
	   		m_APIRequest.setData(mUserGet);
	   		jsonStr = new Gson().toJson(m_APIRequest);
	   		Log.d("Url Request", url);
	   		Log.d("Json Request", jsonStr);
	   		
	   		jsonStr = ServiceCallUtility.getJsonStringFromService(url, jsonStr); 
	   		Log.d("Json Response", jsonStr);
	   		if(jsonStr != null && jsonStr.length() > 0){
	   			// The TypeToken nests List<UserResponse> inside APIResponse so Gson builds real
	   			// UserResponse elements. For example, a reply whose data is a JSON array of three
	   			// objects yields a list of three UserResponse instances.
	   			retVal = new Gson().fromJson(jsonStr, new TypeToken<APIResponse<List<UserResponse>>>(){}.getType());
	   		}

			return retVal;
		} catch (Exception ex) {
			throw ex;
		}
    }   
    
    /**
     * Posts a UserRemoveSubUser payload to removeSubUser. The reply is read as a single
     * UserResponse, not a list.
     */
    public APIResponse<UserResponse> apiRemoveSubUser(UserRemoveSubUser mUserRemoveSubUser) {
    	APIResponse<UserResponse> retVal = new APIResponse<UserResponse>();
		APIRequest<UserRemoveSubUser> m_APIRequest = new APIRequest<UserRemoveSubUser>(context);
		String jsonStr, url = Constant.defaultHostDomain + Constant.serviceName + Constant.methodName_removeSubUser;
		
	   	try {
	   		m_APIRequest.setData(mUserRemoveSubUser);
	   		jsonStr = new Gson().toJson(m_APIRequest);
	   		Log.d("Url Request", url);
	   		Log.d("Json Request", jsonStr);
	   		
	   		jsonStr = ServiceCallUtility.getJsonStringFromService(url, jsonStr); 
	   		Log.d("Json Response", jsonStr);
	   		if(jsonStr != null && jsonStr.length() > 0){
	   			retVal = new Gson().fromJson(jsonStr, new TypeToken<APIResponse<UserResponse>>(){}.getType());
	   		}

			return retVal;
		} catch (Exception ex) {
			throw ex;
		}
    }    
   
    /**
     * Posts a UserAdd payload to addAccountForDeviceByMobile. The reply is parsed as a
     * UserResponse like the other account calls.
     */
    public APIResponse<UserResponse> apiAddAccountForDeviceByMobile(UserAdd mUserAdd) {
		APIResponse<UserResponse> retVal = new APIResponse<UserResponse>();
		APIRequest<UserAdd> m_APIRequest = new APIRequest<UserAdd>(context);
		String jsonStr, url = Constant.defaultHostDomain + Constant.serviceName + Constant.methodName_addAccountForDeviceByMobile;
		
	   	try {
	   		m_APIRequest.setData(mUserAdd);
	   		jsonStr = new Gson().toJson(m_APIRequest);
	   		// Only the URL is logged: the request body carries the password.
	   		Log.d("Url Request", url);
	   		
	   		jsonStr = ServiceCallUtility.getJsonStringFromService(url, jsonStr); 
	   		Log.d("Json Response", jsonStr);
	   		if(jsonStr != null && jsonStr.length() > 0){
	   			retVal = new Gson().fromJson(jsonStr, new TypeToken<APIResponse<UserResponse>>(){}.getType());
	   		}

			return retVal;
		} catch (Exception ex) {
			throw ex;
		}	
	}    
    
    /**
     * Posts a VerifyAccount payload to verifyAddAccount. Compared with apiVerifyAccount, only the
     * endpoint constant differs, so both replies come back in the same shape.
     */
    public APIResponse<UserResponse> apiVerifyAddAccount(VerifyAccount mVerifyAccount) {
    	APIResponse<UserResponse> retVal = new APIResponse<UserResponse>();
		APIRequest<VerifyAccount> m_APIRequest = new APIRequest<VerifyAccount>(context);
		String jsonStr, url = Constant.defaultHostDomain + Constant.serviceName + Constant.methodName_verifyAddAccount;
		
	   	try {
	   		m_APIRequest.setData(mVerifyAccount);
	   		jsonStr = new Gson().toJson(m_APIRequest);
	   		Log.d("Url Request", url);
	   		Log.d("Json Request", jsonStr);
	   		
	   		jsonStr = ServiceCallUtility.getJsonStringFromService(url, jsonStr); 
	   		Log.d("Json Response", jsonStr);
	   		if(jsonStr != null && jsonStr.length() > 0){
	   			retVal = new Gson().fromJson(jsonStr, new TypeToken<APIResponse<UserResponse>>(){}.getType());
	   		}

			return retVal;
		} catch (Exception ex) {
			throw ex;
		}
    }     
}
