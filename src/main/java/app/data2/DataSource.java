package app.data2;

import flow.CallFlowStep;
import phone.PhoneNumber;

/**
 * Looks up a phone number and returns the result as a CallFlowStep.
 */
public interface DataSource {
    CallFlowStep query(PhoneNumber phoneNumber);
}
