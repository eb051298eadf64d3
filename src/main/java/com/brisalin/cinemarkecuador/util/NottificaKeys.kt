/*
 * Collects string key constants in a companion object, grouped by feature: accumulation dates and
 * terms, elite benefits, FPC formats, per-format image keys, promotions, payments and card
 * verification, sales, seat restrictions and distancing. Being const val, each is a compile-time
 * constant inlined wherever it is used. Several constants hold the same string, so those names are
 * interchangeable. The keys mix camelCase, snake_case, hyphenated and capitalized spellings, so a
 * key cannot be inferred from its constant name and must be copied exactly.
 */
package com.brisalin.cinemarkecuador.util

interface NottificaKeys {
    companion object {

        //ACCUMULA
        //FECHAS
        const val DATE_ACCUMULATION = "AcumulaOchoAccumulationDateInfo"
        const val DATE_REDEMPTION = "AcumulaOchoRedemptionDateInfo"
        const val ACCUMULA_DESCRIPTION = "AcumulaOchoDescription"
        /**
         * Same string as DATE_ACCUMULATION, so both names read one key.
         */
        const val ACCUMULA_ACCUMULATION_DATE_INFO = "AcumulaOchoAccumulationDateInfo"
        /**
         * Same string as DATE_REDEMPTION, so both names read one key.
         */
        const val ACCUMULA_REDEMPTION_DATE_INFO =   "AcumulaOchoRedemptionDateInfo"
        //MES REDIMIDO
        const val ACCUMULA_REDEMPTION_MONTHINFO = "AcumulaOchoRedemptionMonthInfo"

        const val ACCUMULA_TERMS_CONDITIONS = "Acumula8TermsAndConditions"
        /**
         * Same string as ACCUMULA_TERMS_CONDITIONS; either name can be used.
         */
        const val ACCUMULA_TERMS_AND_CONDITIONS = "Acumula8TermsAndConditions"
        /**
         * Starts with a capital letter like the other keys in this group, unlike most keys further
         * down.
         */
        const val SHOW_REDEMPTION_PROM ="IsAcumula8RedemptionTime"
        //ELITE BENEFITS
        const val ELITE_BENEFIT_TICKETS = "EliteBenefit1"
        const val ELITE_BENEFIT_RESERVE = "EliteBenefit2"
        const val ELITE_BENEFIT_GIFT = "EliteBenefit3"

        // FPC
        const val FPC_FORMAT = "FPC_format"
        const val FPC_DESCRIPTION_FPC = "descriptionFPC"
        const val ISSHOWPANELPROMOTION = "shouldShowPromotionsMenuOption"
        /**
         * Hyphenated, unlike the other keys around it.
         */
        const val IMGS_BANKS_PROMOTIONS = "bank-images-promotions"

        /* Tab name promotion */
        const val TAB_NAME_PROMOTION = "tab_name_promotion"

        //PROMOTIONS SHOW POPUP
        const val DISCOUNT_DISTANCE = "mts_discount_min_distance_theater"
        const val DISCOUNT_LOCATION = "message_discount_distance_theater"

        //constants fcp

        const val FPC_IS_ACTIVE_INFO = "is_active_fpc_info"
        const val FPC_CARD_FORMAT = "card_fpc"
        const val FPC_BANNER_FORMAT = "banner_fpc"
        const val FPC_INFOGRAPHICS_FORMAT = "infographics_fpc"
        const val FPC_FAQ_FORMAT = "faq_fpc"

        //BANNERS - INFOGRAPHICS- CARDS KEYS
        const val IMG_CARD_BISTRO = "card_bistro"
        const val IMG_CARD_DBOX = "card_dbox"
        const val IMG_CARD_IMAX = "card_imax"
        const val IMG_CARD_3D = "card_3d"
        const val IMG_CARD_XD = "card_xd"
        const val IMG_CARD_PREMIER = "card_premier"

        const val IMG_BANNER_BISTRO = "banner_bistro"
        const val IMG_BANNER_DBOX = "banner_dbox"
        const val IMG_BANNER_IMAX = "banner_imax"
        const val IMG_BANNER_3D = "banner_3d"
        const val IMG_BANNER_XD = "banner_xd"
        const val IMG_BANNER_PREMIER = "banner_premier"

        /**
         * The key prefix is plural, infographics, although the constant names use INFOGRAPHIC.
         */
        const val IMG_INFOGRAPHIC_BISTRO = "infographics_bistro"
        const val IMG_INFOGRAPHIC_DBOX = "infographics_dbox"
        const val IMG_INFOGRAPHIC_IMAX = "infographics_imax"
        const val IMG_INFOGRAPHIC_3D = "infographics_3d"
        const val IMG_INFOGRAPHIC_XD = "infographics_xd"
        const val IMG_INFOGRAPHIC_PREMIER = "infographics_premier"

        //ADD CARD PAYU CONST

        const val ADD_CARD_PAYU_DESCRIPTION = "add_card_payu_description"


        //PROMOTION CONST
        const val PROMOTION_ACTIVE = "promotion_product_enable"
        const val PROMOTION_MESSAGE = "msg_promotion_product"
        const val PROMOTION_CODE = "cod_promotion_product"


        // COMING SOON NOTIFICATION
        const val COMING_SOON_MOVIE_NOTIFICATION_ENABLED = "comingSoonMovieNotificationSubscriptionEnabled"

        //APP RATING
        const val SHOW_DIALOG_RATE_APP  = "userShouldRateApp"

        //PAYMENTEZ
        const val PAYMENTEZ_IS_TOKEN_ENABLED = "paymentezIsTokenizationEnabled"

        const val ACTIVATE_CMK_PSE = "isActivatePSECMKCore"

        const val ACTIVATE_PSE = "isActivateAndroidPSE"

        //LOGIN PASSWORD
        const val URL_RECOVERY_PASSWORD  = "url_recovery_password"

        const val KEY_FEE_CONCESSION = "feeConcession"

        /**
         * The key names the amount as being in cents.
         */
        const val ITEM_CONCESSION_PRICE_IN_CENTS = "itemConcessionFeePriceInCents"

        const val SHOW_PROMO_LOCATION_DISCOUNT_FEE = "show_promo_location_discount_fee"

        /**
         * Extends the key above with a _concession suffix.
         */
        const val SHOW_PROMO_LOCATION_DISCOUNT_FEE_CONCESSION = "show_promo_location_discount_fee_concession"

        //ADD TIMESTAMP IN URL
        const val ADD_TIMESTAMP_THEATERS_SESSIONS = "add_timestamp_theaters_sessions"

        //FEATURE TOKENIZATION
        const val FEATURE_TOKENIZATION_ENABLE = "feature_tokenization_enable"

        // DISABLED APP POPUP

        const val DISABLED_APP_POP_UP = "disabledAppPopup"

        const val DISABLED_APP_MESSAGE_POP_UP = "disabledAppMessagePopup"

        //error during the credit card verification

        const val ERROR_VERIFY_CARD_OTP  = "error_verify_card_otp"

        const val CREDIT_CARD_OTP_MESSAGE_VERIFY  = "credit_card_otp_message_verify"

        const val ERROR_VERIFY_CARD  = "error_verify_card"

        const val CREDIT_CARD_MESSAGE_VERIFY  = "credit_card_message_verify"

        const val VERIFY_CARDS_MESSAGE = "verify_cards_message"

        //IVA
        const val IVA_RATE  = "ivaRate"

        //SHOW RESTRICTION IMPORTANT MOVIE PAGE
        const val SHOW_ACTION_IN_PROMO_DIALOG  = "restrict-important-movie-purchase"

        // Image private party Booking chairs
        const val FCP_IMAGE_PRIVATE_PARTY_CHAIRS_MAP  = "image_private_party_chairs_map"

        //SHOW SALES
        const val SHOULD_SHOW_SALE_CONCESSIONS = "shouldShowSaleConcessions"
        const val SHOULD_SHOW_SALE_MOVIES = "shouldShowSaleMovies"

        //RESTRICTIONS ON THE SALE OF MOVIES
        const val RESTRICCIONS_AND_CONDITIONS_SALE_MOVIE = "restrictionsAndConditionsSaleMovie"

        const val ACTIVE_SHADOW_POPUP_MOVIE_PROMO =  "active_shadow_popup_movie_promo"

        //PROMO MESSAGE - LOCATION DISCOUNT
        const val PROMO_TRANSACTION_LIMIT_MESSAGE =  "promoTransactionLimitMessage"

        //URL- PROMO MESSAGE - LOCATION DISCOUNT AD
        const val URL_REDIRECT_POPUP_MOVIE_PROMO =  "url_redirect_popup_movie_promo"

        //SEATS MAP BANNER
        const val SEATS_MAP_BANNER_EXPANDABLE =  "seatMapBannerExpandable"
        const val SEATS_MAP_BANNER_MESSAGE =  "seatsMapBannerMessage"
        const val SEATS_MAP_BANNER_URL =  "seatsMapBannerURL"

        //PUBLIC PRIVATE SEATS RESTRICTION
        const val IS_RESTRICTION_QUANTITY_SEAT_ENABLED =  "isRestrictionQuantitySeatEnabled"
        /**
         * Begins with a capital letter, unlike the other keys in this group.
         */
        const val QUANTITY_SEAT_RESTRICTION_ENABLED  =  "QuantitySeatRestrictionEnabled"
        const val IS_RESTRICTION_ONLY_SEAT_ENABLED  =  "isRestrictionOnlyOneSeatEnabled"
        const val IS_RESTRICTION_INTERMEDIATE_SEAT_ENABLED  =  "isRestrictionIntermediateSeatEnabled"
        const val IS_SEAT_CONTINGENCY_ENABLED =  "isSeatsContingencyEnabled"

        const val MIDNIGHT_SESSION_STAR =  "midnightSessionStart"
        const val MIDNIGHT_SESSION_END  =  "midnightSessionEnd"
        const val SOCIAL_DISTANCING_WARNING_MESSAGE  =  "socialDistancingWarningMessage"

        /**
         * Begins with a capital letter, unlike the two keys that follow.
         */
        const val IS_THE_REAL_TIME_SEATS_BLOCK_ENABLED  =  "IsTheRealTimeSeatsBlockEnabled"
        const val NUMBER_OF_THE_REAL_TIME_BLOCK_SEATS  =  "numberOfTheRealTimeBlockSeats"
        const val NUMBER_OF_DISTANCING_CONTINGENCY_CHAIRS  =  "numberOfDistancingContingencyChairs"

        // Keys connect api
        const val IS_ACTIVE_SEND_CONNECT_API_TOKEN = "is_active_send_connect_api_token"
        /**
         * Grouped after the connect api comment, but its key reads info_imax.
         */
        const val PARAM_INFO_IMAX = "info_imax"

        const val MY_ACCOUNT_CARDS_EMPTY_MESSAGE = "my_account_cards_empty_message"
    }
}
