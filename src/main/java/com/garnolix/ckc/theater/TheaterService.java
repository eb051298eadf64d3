package com.garnolix.ckc.theater;

import com.garnolix.ckc.domain.request.LoyaltyRestrictionRequest;
import com.garnolix.ckc.domain.responses.ConcessionItem;
import com.garnolix.ckc.domain.responses.ConcessionTab;
import com.garnolix.ckc.domain.responses.LoyaltyRestrictionResponse;
import com.garnolix.ckc.domain.responses.MapSeatResponse;
import com.garnolix.ckc.domain.responses.Ticket;
import com.garnolix.ckc.theater.param.ConcessionsParams;
import com.garnolix.ckc.theater.param.SeatParams;
import com.garnolix.ckc.theater.param.TicketsParams;
import com.garnolix.ckc.theater.param.VoucherParams;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Theater data for one purchase: ticket types, concessions, seats, vouchers. Each answer comes
 * back through the callback on the main thread. Declared in Java: TheaterTicketingServiceImp's
 * callbacks take nullable values ((List<Ticket>?) -> Unit) while its Kotlin callers (the
 * concessions repositories, VouchersRepositoryImpl) use them as non-null, and only the platform
 * types of a Java interface let both compile.
 */
public interface TheaterService {

    void getTickets(TicketsParams params, Function1<? super List<Ticket>, Unit> response);

    void getConcessions(ConcessionsParams params, Function1<? super List<ConcessionItem>, Unit> response);

    void getSeats(SeatParams params, Function1<? super MapSeatResponse, Unit> response);

    void getVoucher(VoucherParams params, Function1<? super List<Ticket>, Unit> response);

    void getConcessionsGroupByTab(ConcessionsParams params, Function1<? super List<ConcessionTab>, Unit> response);

    void getPromotionProduct(ConcessionsParams params, Function1<? super ConcessionItem, Unit> response);

    void getLoyaltyRestrictions(LoyaltyRestrictionRequest body, Function1<? super LoyaltyRestrictionResponse, Unit> response);
}
