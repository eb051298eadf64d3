/*
 * Reads the query parameters of a redirect URL that contains urlBase and copies them into a
 * PaymentUrl by reflection. The class also tests whether a URL contains the base, and whether a
 * valid URL's path mentions "pdf".
 */
package com.brisalin.cinemarkecuador.payu

import android.webkit.URLUtil
import com.brisalin.cinemarkecuador.payu.domain.PaymentUrl
import java.net.MalformedURLException
import java.net.URISyntaxException
import java.net.URL
import java.net.URLDecoder

class UrlDecode(private val urlBase: String){
    /**
     * If url does not contain urlBase, the map stays empty and every PaymentUrl field comes back
     * null.
     */
    fun decodeParams(url: String):PaymentUrl{
        val params = mutableMapOf<String, String>()
        if(url.contains(urlBase)){
            // Only the first occurrence of urlBase followed by "/?" is removed. For example,
            // base+"/?a=1&b=2" becomes "a=1&b=2", which gives {a="1", b="2"}.
            val urlComplete = url.replaceFirst(this.urlBase+"/?", "")
            val params1 = urlComplete.split("&")
            for(param in params1){
                // A part with no "=" becomes a key with an empty value. A repeated key keeps its
                // last value. decode turns "+" into a space and %XX escapes into characters.
                params[param.substringBefore("=")] = URLDecoder.decode(param.substringAfter("=", ""), "UTF-8")
            }
        }
        return getPaymentInfo(params)
    }

    fun isContendBase(url: String):Boolean{
        return url.contains(this.urlBase)
    }

    // Fills each declared field of PaymentUrl with the parameter of the same name
    private fun getPaymentInfo(param: Map<String, String>): PaymentUrl{
        val paymentUrl = PaymentUrl()
        for(field in paymentUrl.javaClass.declaredFields){
            field.isAccessible = true
            val key = field.name
            try {
                // A field with no matching parameter is set to null.
                field.set(paymentUrl, param[key])
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
        return paymentUrl
    }

    fun checkRedirectionPdf(url: String): Boolean{
        try {
            // A malformed URL throws from URL(), and toURI() can throw URISyntaxException. Both
            // are caught below, and the method returns false.
            if(URLUtil.isValidUrl(url) && URL(url).toURI()!= null){
                val path = URL(url).path
                // Lowercasing lets ".PDF" match. The query string is not part of path, so it is
                // never checked.
                val documento = path.toLowerCase()
                return documento.contains("pdf")
            }
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return false
    }
}
