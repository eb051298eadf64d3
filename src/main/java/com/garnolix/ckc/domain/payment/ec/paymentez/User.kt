/*
 * Holds the user part of a tokenization request, serialized by Gson under the annotated keys, and
 * offers two builders for different callers. BuilderToken takes only id, email and name, and
 * always leaves fiscal number and phone null. BuilderGuest takes all five fields and requires each
 * of them. In both, the setters only store a value and return the builder for chaining, and build
 * reports any missing value as an IllegalStateException.
 */
package com.garnolix.ckc.domain.payment.ec.paymentez

import com.google.gson.annotations.SerializedName

/**
 * Because fiscalNumber sits between email and id, a positional call must still pass it. Named
 * arguments let it and phone fall back to null.
 */
data class User(
        @SerializedName("email") var email: String,
        @SerializedName("fiscal_number") var fiscalNumber: String? = null,
        @SerializedName("id") var id: String,
        @SerializedName("phone") var phone: String? = null,
        @SerializedName("name") var name: String? = null
){
    class BuilderToken {
        private var email: String? = null
        private var id: String? = null
        private var name: String? = null

        fun addId(userId: String): BuilderToken {
            id = userId
            return this
        }
        fun addEmail(email: String): BuilderToken {
            this.email = email
            return this
        }
        fun name(name: String): BuilderToken {
            this.name = name
            return this
        }

        fun build(): User{
            // Checks run in argument order (email, id, name), so if both email and id are missing,
            // the message reports the email.
            return User(if (email != null) email!! else throw IllegalStateException("Email is required"),
                        null,
                        if (id != null)    id!! else throw IllegalStateException("id is required "),
                        null,
                        if (name != null) name!! else throw IllegalStateException("Name is required"))
        }
    }
    class BuilderGuest {

        private var email: String? = null
        private var fiscalNumber: String? = null
        private var id: String? = null
        private var phone: String? = null
        private var name: String? = null

        fun addEmail(email: String): BuilderGuest {
            this.email = email
            return this
        }
        fun fiscalNumber(fiscalNumber: String): BuilderGuest {
            this.fiscalNumber = fiscalNumber
            return this
        }
        fun addId(userId: String): BuilderGuest {
            id = userId
            return this
        }

        fun phone(phone: String): BuilderGuest {
            this.phone = phone
            return this
        }

        fun name(name: String): BuilderGuest {
            this.name = name
            return this
        }

        /**
         * Unlike BuilderToken, every field is mandatory here. If only phone is left unset, email,
         * fiscal number and id pass their checks and the call then throws with the phone message.
         */
        fun build(): User{
            return User(if (email != null) email!! else throw IllegalStateException("Email is required"),
                        if (fiscalNumber != null) fiscalNumber!! else throw IllegalStateException("fiscalNumber is required"),
                        if (id != null)    id!! else throw IllegalStateException("id is required "),
                        if (phone != null) phone!! else throw IllegalStateException("Phone is required"),
                        if (name != null) name!! else throw IllegalStateException("Name is required"))
        }
    }
}
