/*
 * Provides the request URLs for the networking code. Each static method returns a URL string, and
 * only getUrlVistaConcessions and getTicketForBarcode build theirs by splicing in caller values.
 * Most paths sit on the push-admin host; the products, concession and barcode-ticket paths sit on
 * the theater backend host. No state is kept, so the methods can be called in any order and from
 * any thread.
 */
package com.brisalin.cinemarkecuador.net;

public class Endpoints {
    /**
     * Parses a constant string on every call, so it always returns 1 and cannot throw.
     */
    public static int getNottificaCompanyId() {
        return Integer.parseInt("1");
    }

    /**
     * The query parameters are fixed in the literal, and nothing is substituted per call.
     */
    public static String getModyoProductsUrl() {
        return "https://api.theater-backend.example/vista/country/ec/products.json?per_page=500&category=concesiones";
    }

    public static String getUrlRegisterDevice() {
        return "https://push-admin.example/api/v1/device/register";
    }

    public static String getUrlCheckintallationId() {
        return "https://push-admin.example/ws/devices/mac";
    }

    public static String getUrlInstallationId() {
        return "https://push-admin.example/ws/devices/installation";
    }

    public static String getUrlDeleteNotification() {
        return "https://push-admin.example/api/v1/notifications/available";
    }

    public static String getUrlNotifications() {
        return "https://push-admin.example/api/v1/notifications";
    }

    public static String getUrlRemoveDeviceOfGroup() {
        return "https://push-admin.example/api/v1/devices/remove/group";
    }

    public static String getUrlChangeNotificationStatus() {
        return "https://push-admin.example/api/v1/notifications/read";
    }

    public static String getUrlNotificationsCount() {
        return "https://push-admin.example/api/v1/notifications/count";
    }

    public static String getUrlPush() {
        return "https://push-admin.example/api/v1/device/create/register/automatic_push";
    }

    public static String getUrlNewAnswer() {
        return "https://push-admin.example/api/v1/device/new/answer";
    }

    public static String getUrlToReportPurchaseConcessions() {
        return "https://push-admin.example/api/v1/concessions";
    }


    public static String getUrlAddConsessions() {
        return "https://api.theater-backend.example/vista/country/ec/RESTTicketing.svc/order/concessions";
    }

    /**
     * theaterId is concatenated raw, so it must already be URL-safe, and a null argument becomes
     * the literal text null. For theaterId 5 the query starts cinemaId=5 and always ends with the
     * fixed clientId parameter.
     */
    public static String getUrlVistaConcessions(String theaterId) {
        return "https://api.theater-backend.example/vista/country/ec/RESTData.svc/concession-items?cinemaId=" + theaterId + "&clientId=203.0.113.130";
    }

    /**
     * Both ids become unencoded path segments in this order: cinemaId 7 and sessionId 42 give
     * .../Cinemas/7/Sessions/42/tickets-for-barcode.
     */
    public static String getTicketForBarcode(String cinemaId, String sessionId) {
        return "https://api.theater-backend.example/vista/country/ec/RestData.svc/Cinemas/" + cinemaId + "/Sessions/" + sessionId + "/tickets-for-barcode";
    }

    public static String createTransactionId() {
        return "https://push-admin.example/api/v1/transaction";
    }


    public static String changeStateTransactional() {
        return "https://push-admin.example/api/v1/transaction/state";
    }


    public static String putPaymentDetail() {
        return "https://push-admin.example/ws/transactions/payment_detail";

    }

    public static String sendRefundEmail() {
        return "https://push-admin.example/ws/transactions/mail";
    }
}
