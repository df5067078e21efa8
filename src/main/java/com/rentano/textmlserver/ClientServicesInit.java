package com.rentano.textmlserver;

import java.util.Map;

/** Interface of objects that initialize using an initialization map that is passed to their "Init" function.
 *  Classes created by the ClientServices factory may implement it to receive their initialization parameters.
 */
public interface ClientServicesInit
{
    /**
     * Called by ClientServicesFactory right after instantiation, before the instance is returned.
     */
    void Init(Map<String, String> params) throws IllegalArgumentException;
}
