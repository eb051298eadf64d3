/*
 * Lists a session's tickets grouped by category and keeps the selected quantities consistent.
 * Categories are GENERAL, BISTRO, DBOX and PREMIER, taken from each ticket's description. The list
 * comes from newInstance, or from the arguments after recreation. onViewCreated groups it into a
 * TariffTypesAdapter, and from then on the adapter's groups are the live state read by getList,
 * ticketsSelected and the quantity logic. Each quantity change and each setTickets call passes the
 * whole ticket list to the host, which onAttach casts to calculatePrice. Info and package taps
 * open dialogs on top.
 */
package com.brisalin.cinemarkecuador.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.Ticket;
import com.brisalin.cinemarkecuador.domain.TicketGroupByCategory;
import com.brisalin.cinemarkecuador.ui.adapters.TariffTypesAdapter;
import com.brisalin.cinemarkecuador.ui.dialog.CinemarkAlertDialogFragmentLarge;
import com.brisalin.cinemarkecuador.ui.dialog.SeatDetailDialogFragment;
import com.brisalin.cinemarkecuador.ui.fragments.base.BaseFragment;
import com.brisalin.cinemarkecuador.util.FilmsFormats;

import java.util.ArrayList;

/**
 * "General" tab of the tariffs: the session's tickets grouped by seat category. Only one area
 * category can hold selections at a time; every change is reported to the host's
 * {@link calculatePrice}.
 */
public class TicketsFragment extends BaseFragment implements TariffTypesAdapter.OnTicketItemListener,
        CinemarkAlertDialogFragmentLarge.CinemarkAlertDialogFragmentListener {

    /**
     * Tag name given to BaseFragment in onCreate.
     */
    public static final String SCREEN_NAME = "Tickets_Fragment";
    /**
     * Bundle key for the ticket list in the fragment arguments.
     */
    private static final String TICKETS_LIST = "pe.brisalin.cinemark.ticketsList";

    /**
     * Told the selected tickets after every change of quantity.
     */
    public interface calculatePrice {
        /**
         * Receives every ticket of the tab, selected or not, as built by getList.
         */
        void calculateTotalPrice(ArrayList<Ticket> tickets);
    }

    private ArrayList<Ticket> mTicketsList;
    private TariffTypesAdapter mTariffAdapter;
    /**
     * The host activity, set in onAttach; null before the fragment is attached.
     */
    private calculatePrice listener;

    public static TicketsFragment newInstance(ArrayList<Ticket> tickets) {
        TicketsFragment fragment = new TicketsFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(TICKETS_LIST, tickets);
        fragment.setArguments(args);
        // The list is shared with the tariffs screen, which refills it in place.
        fragment.mTicketsList = tickets;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement calculatePrice, or this cast throws ClassCastException when the
        // fragment attaches.
        listener = (calculatePrice) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTAG_NAME(SCREEN_NAME);
        // The reference set by newInstance is used when present. The arguments copy is read only
        // when the system recreated the fragment without that reference.
        if (mTicketsList == null && getArguments() != null) {
            mTicketsList = getArguments().getParcelableArrayList(TICKETS_LIST);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_promotions_ticket, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview_promotions);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // mTicketsList may be null here; groupTickets then returns no groups and the list starts
        // empty.
        mTariffAdapter = new TariffTypesAdapter(groupTickets(mTicketsList), getContext(), this);
        recyclerView.setAdapter(mTariffAdapter);
    }

    /**
     * All the tickets of the tab, selected or not.
     */
    public ArrayList<Ticket> getList() {
        ArrayList<Ticket> list = new ArrayList<>();
        // Once the adapter exists, its groups are read so that quantities changed through the list
        // are included. Before that, the raw list is copied. Each call returns a new list in the
        // order of the adapter's groups.
        if (mTariffAdapter != null) {
            for (TicketGroupByCategory group : mTariffAdapter.getTicketTypes()) {
                list.addAll(group.getTickets());
            }
        } else if (mTicketsList != null) {
            list.addAll(mTicketsList);
        }
        return list;
    }

    public boolean ticketsSelected() {
        for (Ticket ticket : getList()) {
            if (ticket.getQuantitySelected() > 0) {
                // Returns as soon as any ticket has a positive selected quantity.
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the tickets (their quantities already reset by the caller) and redraws the tab.
     */
    public void setTickets(ArrayList<Ticket> tickets) {
        mTicketsList = tickets;
        if (mTariffAdapter != null) {
            mTariffAdapter.setTicketTypes(groupTickets(tickets));
        }
        // The host is told even before the view is built, so its total follows the reset
        // quantities of the new list.
        if (listener != null) {
            listener.calculateTotalPrice(getList());
        }
    }

    /**
     * Sorts tickets into four buckets by substring of the description, checked in the order
     * BISTRO, DBOX, PREMIER. A description containing both BISTRO and DBOX therefore goes to
     * BISTRO. Descriptions matching none go to GENERAL. Groups come back in the order GENERAL,
     * BISTRO, DBOX, PREMIER, and empty ones are left out.
     */
    private static ArrayList<TicketGroupByCategory> groupTickets(ArrayList<Ticket> tickets) {
        ArrayList<Ticket> general = new ArrayList<>();
        ArrayList<Ticket> bistro = new ArrayList<>();
        ArrayList<Ticket> dbox = new ArrayList<>();
        ArrayList<Ticket> premier = new ArrayList<>();
        if (tickets != null) {
            for (Ticket ticket : tickets) {
                // A null description is treated as empty, so that ticket falls into GENERAL.
                String description = ticket.getDescription() != null ? ticket.getDescription() : "";
                if (description.contains("BISTRO")) {
                    bistro.add(ticket);
                } else if (description.contains("DBOX")) {
                    dbox.add(ticket);
                } else if (description.contains("PREMIER")) {
                    premier.add(ticket);
                } else {
                    general.add(ticket);
                }
            }
        }
        ArrayList<TicketGroupByCategory> groups = new ArrayList<>();
        addGroup(groups, "GENERAL", general);
        addGroup(groups, "BISTRO", bistro);
        addGroup(groups, "DBOX", dbox);
        addGroup(groups, "PREMIER", premier);
        return groups;
    }

    private static void addGroup(ArrayList<TicketGroupByCategory> groups, String name, ArrayList<Ticket> tickets) {
        // Empty buckets produce no group, so the adapter never shows a header without tickets.
        if (tickets.isEmpty()) {
            return;
        }
        boolean hasPackage = false;
        for (Ticket ticket : tickets) {
            // The group is flagged as having a package as soon as any one of its tickets is a
            // package ticket.
            hasPackage |= ticket.isPackageTicket();
        }
        groups.add(new TicketGroupByCategory(name, tickets, hasPackage));
    }

    /**
     * Tickets of the changed ticket's area category are capped at what is left of that category;
     * tickets of other categories are reset and locked while anything is selected.
     */
    @Override
    public void onQuantityChangedItem(Ticket ticket, int quantity) {
        ArrayList<TicketGroupByCategory> groups = mTariffAdapter.getTicketTypes();
        // First pass: add up what is selected across all tickets sharing the changed ticket's area
        // category code. Every group is scanned, because grouping follows descriptions, not area
        // codes.
        int selectedInCategory = 0;
        for (TicketGroupByCategory group : groups) {
            for (Ticket t : group.getTickets()) {
                if (equalsCategory(t, ticket)) {
                    selectedInCategory += t.getQuantitySelected();
                }
            }
        }
        // Second pass: each ticket in the same category gets a temporary maximum of its own
        // selection plus what is left in the category. Every other ticket loses its selection. It
        // is locked at 0 while the category holds any selection, or gets its full maximum back
        // when the category holds none. Example: two same-area tickets with the same loyalty flag,
        // max 10, selected 3 and 2. available gives 10-5=5, so their limits become 3+5=8 and
        // 2+5=7.
        for (TicketGroupByCategory group : groups) {
            for (Ticket t : group.getTickets()) {
                if (equalsCategory(t, ticket)) {
                    t.setMaxQuantityTemp(t.getQuantitySelected() + available(groups, t));
                } else {
                    t.setQuantitySelected(0);
                    t.setMaxQuantityTemp(selectedInCategory > 0 ? 0 : t.getMaxQuantity());
                }
            }
        }
        // Quantities were changed in place in the adapter's tickets, so the host already sees the
        // new values before the adapter redraws.
        if (listener != null) {
            listener.calculateTotalPrice(getList());
        }
        mTariffAdapter.setTicketTypes(groups);
    }

    private static boolean equalsCategory(Ticket a, Ticket b) {
        // A ticket without an area category code matches nothing, not even another ticket without
        // one.
        return a.getAreaCategoryCode() != null && a.getAreaCategoryCode().equals(b.getAreaCategoryCode());
    }

    /**
     * What is left for t: its maximum less what is selected in its area category among tickets
     * with the same loyalty-only flag.
     */
    private static int available(ArrayList<TicketGroupByCategory> groups, Ticket t) {
        int selected = 0;
        for (TicketGroupByCategory group : groups) {
            for (Ticket other : group.getTickets()) {
                if (equalsCategory(other, t)
                        && other.isAvailableForLoyaltyMembersOnly() == t.isAvailableForLoyaltyMembersOnly()) {
                    selected += other.getQuantitySelected();
                }
            }
        }
        // Example: max 6 with 4 already selected among matching tickets gives 2. The result can be
        // negative if the selections exceed the maximum.
        return t.getMaxQuantity() - selected;
    }

    @Override
    public void onTicketInfoClick(TicketGroupByCategory ticket) {
        // Maps the group name to a seat type, checked in the order DBOX, PREMIER, BISTRO. Any
        // other name falls back to GENERAL.
        String seatsType = FilmsFormats.SeatsType.GENERAL.toString();
        if (ticket.getName().contains("DBOX")) {
            seatsType = FilmsFormats.SeatsType.DBOX.toString();
        } else if (ticket.getName().contains("PREMIER")) {
            seatsType = FilmsFormats.SeatsType.PREMIER.toString();
        } else if (ticket.getName().contains("BISTRO")) {
            seatsType = FilmsFormats.SeatsType.BISTRO.toString();
        }
        showDialogOnTop(SeatDetailDialogFragment.Companion.newInstance(seatsType));
    }

    @Override
    public void onTicketPackage(Ticket ticket) {
        // Only a ticket with a non-empty long description opens the dialog; otherwise the tap does
        // nothing.
        if (ticket.getLongDescription() != null && !ticket.getLongDescription().isEmpty()) {
            showDialogOnTop(CinemarkAlertDialogFragmentLarge.newInstance(false, this, false, 3, null,
                    ticket.getLongDescription(), null, null, getString(R.string.btn_back), 2));
        }
    }

    /**
     * The dialog's buttons need no action here; the fragment is passed to the dialog as its
     * listener.
     */
    @Override
    public void onPositiveClick(int id) {
    }

    @Override
    public void onNegativeClick(int id) {
    }

    @Override
    public void onNeutralClick(int id) {
    }
}
