/*
 * Declares the HTTP calls the app makes to its ticketing backend, to the Nottifica push and
 * transaction service, and to PayU. Most methods return a Call, which the caller runs with enqueue
 * or execute. deleteOrderTickets, subscribeGroup and unubscribeGroup return an RxJava Observable
 * instead, which needs an RxJava call adapter on the Retrofit instance. Each caller passes its own
 * header values, and Retrofit leaves out any header whose value is null.
 */
package com.brisalin.cinemarkecuador.net;

import com.brisalin.cinemarkecuador.domain.CancelReserve;
import com.brisalin.cinemarkecuador.domain.CreateUser;
import com.brisalin.cinemarkecuador.domain.GetBooking;
import com.brisalin.cinemarkecuador.domain.NotificationNottifica;
import com.brisalin.cinemarkecuador.domain.NottificaEmail;
import com.brisalin.cinemarkecuador.domain.NottificaTransaction;
import com.brisalin.cinemarkecuador.domain.OrderPayment;
import com.brisalin.cinemarkecuador.domain.RecoverPassword;
import com.brisalin.cinemarkecuador.domain.RefundRequest;
import com.brisalin.cinemarkecuador.domain.RegisterDevice;
import com.brisalin.cinemarkecuador.domain.ReplaceCard;
import com.brisalin.cinemarkecuador.domain.TicketsContainerToDelete;
import com.brisalin.cinemarkecuador.domain.TransactionIdentifier;
import com.brisalin.cinemarkecuador.domain.TransactionRequest;
import com.brisalin.cinemarkecuador.domain.UpdateUser;
import com.brisalin.cinemarkecuador.domain.UserSession;
import com.brisalin.cinemarkecuador.domain.ValidateUser;
import com.brisalin.cinemarkecuador.net.responses.BaseResponseNottifica;
import com.brisalin.cinemarkecuador.net.responses.BaseResponseVista;
import com.brisalin.cinemarkecuador.net.responses.CreateUserResponse;
import com.brisalin.cinemarkecuador.net.responses.GenreIdResponse;
import com.brisalin.cinemarkecuador.net.responses.GenreResponse;
import com.brisalin.cinemarkecuador.net.responses.GetNotifications;
import com.brisalin.cinemarkecuador.net.responses.GetSeatsResponse;
import com.brisalin.cinemarkecuador.net.responses.InstallationIdResponse;
import com.brisalin.cinemarkecuador.net.responses.OrderResponse;
import com.brisalin.cinemarkecuador.net.responses.PaymentResponse;
import com.brisalin.cinemarkecuador.net.responses.PurchasesAndReservesResponse;
import com.brisalin.cinemarkecuador.net.responses.RecoverPasswordResponse;
import com.brisalin.cinemarkecuador.net.responses.ReportMailResponse;
import com.brisalin.cinemarkecuador.net.responses.ReportPaymentResponse;
import com.brisalin.cinemarkecuador.net.responses.TimeResponse;
import com.brisalin.cinemarkecuador.net.responses.ValidateUserResponse;
import com.brisalin.cinemarkecuador.nottifica.subscriptions.domain.AutomaticPushRegistryRequest;
import com.brisalin.cinemarkecuador.nottifica.subscriptions.domain.UnsubscribeRequest;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Every call takes its full URL (from Util, Endpoints or a literal), so the Retrofit base URL is
 * never used. Vista-side keys travel in connectapitoken, Nottifica keys in api-key.
 */
public interface CinemarkApi {

    // Movies backend (Vista loyalty, booking and ticketing).

    @POST
    Call<ValidateUserResponse> validateUser(@Header("connectapitoken") String apiKey, @Url String url,
                                            @Body ValidateUser user);

    /**
     * Sends no connectapitoken header; besides the URL, its only input is the user session body.
     */
    @POST
    Call<BaseResponseVista> cancelOrders(@Url String url, @Body UserSession userSession);

    /**
     * The URL comes before the key here, unlike in validateUser and updateUser. Both are Strings,
     * so swapped arguments still compile and send the key as the URL.
     */
    @POST
    Call<CreateUserResponse> createUser(@Url String url, @Header("connectapitoken") String apiKey,
                                        @Body CreateUser user);

    /**
     * Reuses CreateUserResponse, so both calls parse their replies into the same shape.
     */
    @POST
    Call<CreateUserResponse> updateUser(@Header("connectapitoken") String token, @Url String url,
                                        @Body UpdateUser user);

    @POST
    Call<RecoverPasswordResponse> recoverPassword(@Header("connectapitoken") String apiKey,
                                                  @Header("Content-Type") String contentType,
                                                  @Url String url, @Body RecoverPassword recoverPassword);

    /**
     * Takes the same header pair as cancelReserve, with Content-Type first. Call sites must keep
     * this argument order because every argument is a String.
     */
    @POST
    Call<BaseResponseVista> replaceCard(@Header("Content-Type") String contentType,
                                        @Header("connectapitoken") String apiKey, @Url String url,
                                        @Body ReplaceCard replaceCard);

    /**
     * Sends no key header; the GetBooking body carries all the input.
     */
    @POST
    Call<PurchasesAndReservesResponse> getReservesAndPurchases(@Url String url, @Body GetBooking booking);

    @POST
    Call<BaseResponseVista> cancelReserve(@Header("Content-Type") String contentType,
                                          @Header("connectapitoken") String apiKey, @Url String url,
                                          @Body CancelReserve cancelReserve);

    /**
     * The four GET calls here take everything in the URL, including any query string the caller
     * builds.
     */
    @GET
    Call<GetSeatsResponse> getSeats(@Url String url);

    @GET
    Call<GenreIdResponse> getGenreId(@Url String url);

    @GET
    Call<GenreResponse> getMovieGenre(@Url String url);

    @GET
    Call<TimeResponse> getCurrentTime(@Url String url);

    @HTTP(method = "DELETE", hasBody = true)
    Observable<OrderResponse> deleteOrderTickets(@Header("connectapitoken") String apiKey,
                                                 @Header("Content-Type") String contentType,
                                                 @Body TicketsContainerToDelete tickets, @Url String url);

    /**
     * Sent with no key header. The concessions repository treats any failure here, or a reply
     * without result 0 and a booking id, as a reason to refund.
     */
    @POST
    Call<ReportPaymentResponse> reportPayment(@Url String url, @Body OrderPayment payment);

    // Push notifications admin (Nottifica).

    @GET
    Call<GetNotifications> getNotificationsAvailable(@Header("api-key") String apiKey, @Url String url,
                                                     @Query("installation_id") String installationId,
                                                     @Query("token") String token,
                                                     @Query("company_id") int companyId);

    @POST
    Call<BaseResponseNottifica> changeNotificationsStatus(@Header("api-key") String apiKey, @Url String url,
                                                          @Body NotificationNottifica notification);

    /**
     * Takes the same RegisterDevice body as getInstallationId, but its reply is parsed as a
     * BaseResponseNottifica instead of an installation id.
     */
    @POST
    Call<BaseResponseNottifica> registerDevice(@Header("api-key") String apiKey, @Url String url,
                                               @Body RegisterDevice device);

    /**
     * Retrofit URL-encodes mac and appends it as a query parameter to the given URL; a null mac
     * leaves the parameter out.
     */
    @GET
    Call<InstallationIdResponse> checkByMAC(@Header("api-key") String apiKey, @Header("Accept") String accept,
                                            @Url String url, @Query("mac") String mac);

    @POST
    Call<InstallationIdResponse> getInstallationId(@Header("api-key") String apiKey,
                                                   @Header("Accept") String accept, @Url String url,
                                                   @Body RegisterDevice device);

    /**
     * Like unubscribeGroup, this call is cold: each subscription sends the request again.
     */
    @POST
    Observable<BaseResponseNottifica> subscribeGroup(@Header("api-key") String apiKey, @Url String url,
                                                     @Body AutomaticPushRegistryRequest request);

    @POST
    Observable<BaseResponseNottifica> unubscribeGroup(@Header("api-key") String apiKey, @Url String url,
                                                      @Body UnsubscribeRequest request);

    /**
     * The reply is parsed straight into the domain NottificaTransaction type rather than into a
     * response wrapper.
     */
    @POST
    Call<NottificaTransaction> createTransactionId(@Header("api-key") String apiKey, @Url String url,
                                                   @Body TransactionIdentifier identifier);

    @POST
    Call<BaseResponseNottifica> changeStateTransactional(@Header("api-key") String apiKey, @Url String url,
                                                         @Body TransactionRequest request);

    /**
     * The concessions repository judges the outcome only by the HTTP status, so the body of the
     * reply is never read there.
     */
    @POST
    Call<ReportMailResponse> reportPurchaseConcessions(@Header("api-key") String apiKey, @Url String url,
                                                       @Body NottificaEmail report);

    // PayU.

    @POST
    Call<PaymentResponse> refundPayment(@Header("Content-Type") String contentType,
                                        @Header("Accept") String accept, @Url String url,
                                        @Body RefundRequest refundRequest);
}
