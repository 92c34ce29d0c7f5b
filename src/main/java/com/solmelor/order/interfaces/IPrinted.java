/*
 * Receives a StarPRNT communication result and an error message.
 */
package com.solmelor.order.interfaces;

import com.starmicronics.starprntsdk.Communication;

public interface IPrinted {

   void Done(Communication.CommunicationResult result, String errorMsg);

}
