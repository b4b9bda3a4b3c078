/*
 * Public, parcelable record of one encounter: its id, an optional EncounterConfig and a mutable
 * internal EncounterState. It is built from a TriageResponse, whose triage status is mapped to a
 * state and whose config becomes an EncounterConfig, or it is restored from a Parcel. Callers read
 * encounterState, which folds the internal state into the public PagerEncounterState values.
 * state(EncounterState) lets internal code move the encounter on without building a new object.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Encounter implements Parcelable {

    static Encounter create(String id, EncounterState triageState, EncounterConfig triageConfig) {
        return new Encounter(id, triageState, triageConfig);
    }

    /**
     * Calls triage() twice, once for the config and once for the status, so the response must hold
     * a non-null triage.
     */
    static Encounter create(String id, TriageResponse triageResponse) {
        EncounterConfig encounterConfig = extractEncounterConfig(triageResponse.triage());
        return create(id, EncounterStateMapper.map(triageResponse.triage().status()), encounterConfig);
    }

    EncounterState state() {
        return state;
    }

    void state(EncounterState state) {
        this.state = state;
    }

    private Encounter(String id, EncounterState triageState, EncounterConfig triageConfig) {
        this.identifier = id;
        this.state = triageState;
        this.encounterConfig = triageConfig;
    }

    private final String identifier;

    public String identifier() {
        return identifier;
    }

    private final EncounterConfig encounterConfig;

    public EncounterConfig encounterConfig() {
        return encounterConfig;
    }

    /**
     * Checks the state classes in order and returns a shared instance for each, except Chat, which
     * carries whether input is enabled. A null or unrecognised state gives Error.
     */
    public PagerEncounterState encounterState() {
        if (state instanceof EncounterState.PendingChatState) {
            return PagerEncounterState.Pending.INSTANCE;
        } else if (state instanceof EncounterState.ChatState) {
            return new PagerEncounterState.Chat(((EncounterState.ChatState) state).isInputEnabled());
        } else if (state instanceof EncounterState.WaitingRoomState) {
            return PagerEncounterState.WaitingRoom.INSTANCE;
        } else if (state instanceof EncounterState.ClosedState) {
            return PagerEncounterState.Closed.INSTANCE;
        } else if (state instanceof EncounterState.LoadingState) {
            return PagerEncounterState.Loading.INSTANCE;
        } else {
            return PagerEncounterState.Error.INSTANCE;
        }
    }

    private EncounterState state;

    /**
     * Returns null unless the response has a config with a reason code. Attributes go into a
     * HashSet, so entries that are equal under EncounterConfigAttribute's equals are kept once. A
     * missing allowEndByMember counts as false.
     */
    private static EncounterConfig extractEncounterConfig(TriageDescriptionResponse triageDescriptionResponse) {
        EncounterConfig encounterConfig = null;
        ConfigResponse configResponse = triageDescriptionResponse.config();
        if (configResponse != null && configResponse.getReasonCode() != null) {
            Set<EncounterConfigAttribute> attributes  = new HashSet<>();
            List<EncounterConfigAttributeBody> attributeValues = configResponse.getAttributeValues();
            if (CollectionUtils.isNotEmpty(attributeValues)) {
                 for (EncounterConfigAttributeBody att : attributeValues) {
                     attributes .add(new EncounterConfigAttribute(att.getName(), att.getValue()));
                 }
            }
            boolean allowEndByMember = configResponse.getAllowEndByMember() != null ? configResponse.getAllowEndByMember() : false;
            encounterConfig = new EncounterConfig(
                    configResponse.getReasonCode(),
                    triageDescriptionResponse.metadata(),
                    attributes,
                    configResponse.getNotes(),
                    allowEndByMember);
        }
        return encounterConfig;
    }

    final public static Parcelable.Creator<Encounter> CREATOR = new Parcelable.Creator<Encounter>() {

        @Override
        public Encounter createFromParcel(Parcel source) {

            return new Encounter(source);
        }

        @Override
        public Encounter[] newArray(int size) {
            return new Encounter[size];
        }
    };

    /**
     * Reads in the order writeToParcel writes: identifier, then config, then state. The state goes
     * through Java serialization rather than Parcelable.
     */
    private Encounter(Parcel in) {
        this.identifier = in.readString();
        this.encounterConfig = in.readParcelable(EncounterConfig.class.getClassLoader());
        this.state = (EncounterState) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.identifier);
        dest.writeParcelable(this.encounterConfig, flags);
        dest.writeSerializable(state);
    }

    @Override
    public String toString() {
        return "Encounter {" +
                "identifier='" + identifier + '\'' +
                ", encounterConfig=" + encounterConfig +
                '}';
    }
}
