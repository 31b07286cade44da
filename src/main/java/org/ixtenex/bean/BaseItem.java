package org.ixtenex.bean;

import java.io.Serializable;

/**
 * Base of the items that travel in intents and sit in DataManager's caches, so they must stay
 * serializable.
 */
public class BaseItem implements Serializable {
    private static final long serialVersionUID = 1L;
}
