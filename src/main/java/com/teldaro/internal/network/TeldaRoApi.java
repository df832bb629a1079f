/*
 * Declares the suspending HTTP calls for visitors, events, survey history and answers, visitor
 * attributes, errors, configuration and questions, with Retrofit turning each annotation into the
 * request method, path, query, headers and body. Each method takes a Continuation and returns
 * Object, the coroutine form of a suspend function, so the result comes either as the returned
 * value or later through the continuation. Calls typed Response<Unit> give the status without
 * decoding a body, while the others decode a Survey, Authorization or Config. The nested
 * DefaultImpls class lets callers leave out the environment or visitor id, fills it from the
 * shared Defaults object, then calls the matching interface method.
 */
package com.teldaro.internal.network;

import com.teldaro.internal.network.requests.Attribute;
import com.teldaro.internal.network.requests.DelayedEvents;
import com.teldaro.internal.network.requests.DelayedSurveyHistory;
import com.teldaro.internal.network.requests.Event;
import com.teldaro.internal.network.requests.RecordError;
import com.teldaro.internal.network.requests.SurveyAnswer;
import com.teldaro.internal.network.requests.SurveyHistory;
import com.teldaro.internal.network.requests.User;
import com.teldaro.internal.network.responses.Authorization;
import com.teldaro.internal.network.responses.Config;
import com.teldaro.internal.network.responses.Survey;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TeldaRoApi {
   /**
    * The Delayed-Authentication and No-Authentication values are fixed request headers sent as
    * written, while any Authorization value is passed in by the caller on each call.
    */
   @Headers("Delayed-Authentication: true")
   @POST("/1/visitors/{visitor}/surveys/{survey}/history")
   Object sendDelayedSurveyHistory(@Path("survey") int surveyId, @Body DelayedSurveyHistory history, @Header("Authorization") String authorization,
         @Path("visitor") String visitorId, Continuation<? super Response<Unit>> continuation);

   /**
    * Same path and argument order as the delayed variant above, but with a SurveyHistory body and
    * the No-Authentication tag; an Authorization value is still passed in.
    */
   @Headers("No-Authentication: true")
   @POST("/1/visitors/{visitor}/surveys/{survey}/history")
   Object sendSurveyHistory(@Path("survey") int surveyId, @Body SurveyHistory history, @Header("Authorization") String authorization,
         @Path("visitor") String visitorId, Continuation<? super Response<Unit>> continuation);

   /**
    * Uploads a batch of queued events, and the reply is decoded into a Survey, just as sendEvent's
    * is.
    */
   @Headers("Delayed-Authentication: true")
   @POST("/1/visitors/{visitor}/events/batch")
   Object sendDelayedEvents(@Body DelayedEvents events, @Header("Authorization") String authorization, @Path("visitor") String visitorId,
         Continuation<? super Survey> continuation);

   /**
    * Declares neither a tag header nor an Authorization parameter, so this declaration adds no
    * credential of its own.
    */
   @POST("/1/visitors/{visitor}/events")
   Object sendEvent(@Body Event event, @Path("visitor") String visitorId, Continuation<? super Survey> continuation);

   /**
    * The caller supplies both the token and the x-ul-error header value; the body is a
    * RecordError.
    */
   @Headers("Delayed-Authentication: true")
   @POST("/1/errors")
   Object recordError(@Body RecordError error, @Header("Authorization") String authorization, @Header("x-ul-error") String errorHeader,
         Continuation<? super Response<Unit>> continuation);

   /**
    * Uses the version 2 path with both environment and visitor ids; sendDelayedSurveyAnswer posts
    * to the same endpoint with the Delayed-Authentication tag instead.
    */
   @Headers("No-Authentication: true")
   @POST("/2/environments/{environment}/visitors/{visitor}/responses/submit")
   Object sendSurveyAnswer(@Body SurveyAnswer surveyAnswer, @Header("Authorization") String authorization, @Path("visitor") String visitorId,
         @Path("environment") String environmentId, Continuation<? super Response<Unit>> continuation);

   /**
    * PUT to an existing visitor; like getUser and getUserAnonymous, it returns an Authorization.
    */
   @PUT("/1/environments/{environment}/visitors/{visitor}")
   Object updateUser(@Body User user, @Path("environment") String environmentId, @Path("visitor") String visitorId,
         Continuation<? super Authorization> continuation);

   /**
    * getUser and getUserAnonymous post to the same path with the same arguments, and only
    * getUserAnonymous carries the No-Authentication tag.
    */
   @POST("/1/environments/{environment}/visitors")
   Object getUser(@Body User user, @Path("environment") String environmentId, Continuation<? super Authorization> continuation);

   /**
    * The key argument fills {key}, so Retrofit percent-encodes the attribute name into the path.
    */
   @Headers("Delayed-Authentication: true")
   @PUT("/1/visitors/{visitor}/attributes/{key}")
   Object updateDelayedVisitorAttribute(@Path("key") String key, @Body Attribute attribute, @Header("Authorization") String authorization,
         @Path("visitor") String visitorId, Continuation<? super Response<Unit>> continuation);

   @PUT("/1/visitors/{visitor}/attributes/{key}")
   Object updateVisitorAttribute(@Path("key") String key, @Body Attribute attribute, @Path("visitor") String visitorId,
         Continuation<? super Response<Unit>> continuation);

   /**
    * surveyid and vid become query parameters; vid is a primitive int and is always sent, while
    * Retrofit leaves out a null surveyId.
    */
   @GET("1/environments/{environment}/questions")
   Object getSurvey(@Path("environment") String environmentId, @Query("surveyid") String surveyId, @Query("vid") int vid,
         Continuation<? super Survey> continuation);

   @GET("/1/environments/{environment}/config")
   @Headers("No-Authentication: true")
   Object getConfig(@Path("environment") String environmentId, Continuation<? super Config> continuation);

   @Headers("Delayed-Authentication: true")
   @POST("/2/environments/{environment}/visitors/{visitor}/responses/submit")
   Object sendDelayedSurveyAnswer(@Body SurveyAnswer surveyAnswer, @Header("Authorization") String authorization, @Path("visitor") String visitorId,
         @Path("environment") String environmentId, Continuation<? super Response<Unit>> continuation);

   @Headers("No-Authentication: true")
   @POST("/1/environments/{environment}/visitors")
   Object getUserAnonymous(@Body User user, @Path("environment") String environmentId, Continuation<? super Authorization> continuation);

   // Default-argument helpers: each bit of the mask marks an argument to be filled from Defaults.
   public final class DefaultImpls {
      /**
       * A mask value of 1 selects the first argument, environmentId. A non-null handler means a
       * super call and is rejected. With mask 1 and a null from Defaults, the request goes out
       * with environment "".
       */
      public static Object getConfig$default(TeldaRoApi api, String environmentId, Continuation continuation, int mask, Object handler) {
         if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getConfig");
         } else {
            // Only a defaulted environment id gets the null fallback; a value the caller passes
            // in, even null, is used as it is.
            if ((mask & 1) != 0) {
               environmentId = Defaults.INSTANCE.getEnvironmentId();
               if (environmentId == null) {
                  environmentId = "";
               }
            }

            return api.getConfig(environmentId, continuation);
         }
      }

      /**
       * Mask value 2 selects the second argument, environmentId; the user body is never defaulted.
       */
      public static Object getUserAnonymous$default(TeldaRoApi api, User user, String environmentId, Continuation continuation, int mask, Object handler) {
         if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUserAnonymous");
         } else {
            if ((mask & 2) != 0) {
               environmentId = Defaults.INSTANCE.getEnvironmentId();
               if (environmentId == null) {
                  environmentId = "";
               }
            }

            return api.getUserAnonymous(user, environmentId, continuation);
         }
      }

      /**
       * Same bit layout as getUserAnonymous$default, value 2 for environmentId.
       */
      public static Object getUser$default(TeldaRoApi api, User user, String environmentId, Continuation continuation, int mask, Object handler) {
         if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUser");
         } else {
            if ((mask & 2) != 0) {
               environmentId = Defaults.INSTANCE.getEnvironmentId();
               if (environmentId == null) {
                  environmentId = "";
               }
            }

            return api.getUser(user, environmentId, continuation);
         }
      }

      /**
       * A mask of 6 defaults both ids. Value 2 reads the environment id with the empty-string
       * fallback, and value 4 reads the visitor id with no null check, so a null visitor id from
       * Defaults goes straight into the path.
       */
      public static Object updateUser$default(TeldaRoApi api, User user, String environmentId, String visitorId, Continuation continuation, int mask, Object handler) {
         if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateUser");
         } else {
            if ((mask & 2) != 0) {
               environmentId = Defaults.INSTANCE.getEnvironmentId();
               if (environmentId == null) {
                  environmentId = "";
               }
            }

            return api.updateUser(user, environmentId, (mask & 4) != 0 ? Defaults.INSTANCE.getVisitorId() : visitorId, continuation);
         }
      }

      /**
       * Only value 4, the third argument visitorId, is read here; key and attribute are always
       * used as given.
       */
      public static Object updateVisitorAttribute$default(TeldaRoApi api, String key, Attribute attribute, String visitorId, Continuation continuation, int mask,
            Object handler) {
         if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateVisitorAttribute");
         } else {
            return api.updateVisitorAttribute(key, attribute, (mask & 4) != 0 ? Defaults.INSTANCE.getVisitorId() : visitorId, continuation);
         }
      }

      /**
       * Mask value 2 swaps visitorId for the Defaults visitor id; the event body is never
       * defaulted.
       */
      public static Object sendEvent$default(TeldaRoApi api, Event event, String visitorId, Continuation continuation, int mask, Object handler) {
         if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendEvent");
         } else {
            return api.sendEvent(event, (mask & 2) != 0 ? Defaults.INSTANCE.getVisitorId() : visitorId, continuation);
         }
      }

      /**
       * Mask value 8 selects environmentId, the fourth argument; authorization and visitorId have
       * no default and pass through unchanged.
       */
      public static Object sendSurveyAnswer$default(TeldaRoApi api, SurveyAnswer surveyAnswer, String authorization, String visitorId, String environmentId,
            Continuation continuation, int mask, Object handler) {
         if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendSurveyAnswer");
         } else {
            if ((mask & 8) != 0) {
               environmentId = Defaults.INSTANCE.getEnvironmentId();
               if (environmentId == null) {
                  environmentId = "";
               }
            }

            return api.sendSurveyAnswer(surveyAnswer, authorization, visitorId, environmentId, continuation);
         }
      }

      /**
       * Mask value 1 defaults environmentId, and surveyId and vid pass as given, so mask 1 with a
       * null surveyId sends only vid as a query parameter.
       */
      public static Object getSurvey$default(TeldaRoApi api, String environmentId, String surveyId, int vid, Continuation continuation, int mask, Object handler) {
         if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSurvey");
         } else {
            if ((mask & 1) != 0) {
               environmentId = Defaults.INSTANCE.getEnvironmentId();
               if (environmentId == null) {
                  environmentId = "";
               }
            }

            return api.getSurvey(environmentId, surveyId, vid, continuation);
         }
      }
   }
}
