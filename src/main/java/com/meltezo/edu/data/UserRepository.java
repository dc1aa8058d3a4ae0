package com.meltezo.edu.data;

import com.meltezo.edu.engine.DE;

public class UserRepository {
    /**
     * The organization the user works in, as the page stored it.
     */
    public String getCurrentOrganization() {
        return DE.getGlobalVar("ORGANIZATION_NAME");
    }
}
