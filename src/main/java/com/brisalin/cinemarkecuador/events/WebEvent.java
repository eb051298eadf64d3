/*
 * Outcome event types for web calls. Each one extends BaseWebEvent and adds nothing, so receivers
 * choose their handling by the class alone.
 */
package com.brisalin.cinemarkecuador.events;

public class WebEvent{

    public static class OnSuccessFullResponse extends BaseWebEvent {

    }

    public static class UnsucessfullResponse extends BaseWebEvent {
    }

    public static class OnErrorResponse extends BaseWebEvent {
    }

    public static class OnUnsuccessFullResponse extends BaseWebEvent {
    }
    public static class OnServerError extends BaseWebEvent {
    }


}
