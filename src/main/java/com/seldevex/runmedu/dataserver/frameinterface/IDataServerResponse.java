/*
 * Callback that hands an implementer a result object and an integer id.
 */
package com.seldevex.runmedu.dataserver.frameinterface;

public interface IDataServerResponse {
	void response(Object data,int id);

}
