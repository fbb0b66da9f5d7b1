package fw.services;

import fw.object.structure.NodeType;

/**
 * Defines the various NodeTypes used in the Framework
 */

public interface ItemType extends NodeType {
        /**
         * The Type for a Framework Layout
         */
    public static final int TYPE_LAYOUT        = 8;

        /**
         * The Type for a Framework Sublayout
         */
    public static final int TYPE_SUBLAYOUT     = 9;

        /**
         * The Type for a Framework Action
         */
    public static final int TYPE_ACTION        = 10;

        /**
         * The Type for an Action Relationship
         */
    public static final int TYPE_ACTION_RELATIONSHIP = 11;

        /**
         * The Type for a Framework Search
         */
    public static final int TYPE_SEARCH      = 12;

        /**
         * The Type for a User:UserFilter relationship
         */
    public static final int TYPE_PORTAL_USER_FILTER = 13;

        /**
         * The Type for a User:Portal relationship
         */
    public static final int TYPE_PORTAL_VIEW = 14;

        /**
         * The Type for a LANGUAGE
         */
    public static final int TYPE_LANGUAGE = 15;
    
    /**
     * The Type for a Relationship describing a User's Group associations
     */
    public static final int TYPE_GROUP = 16;

    /**
     * The Type for a EVENT_CLASS
     */
    public static final int TYPE_EVENT_CLASS = 17;

    /**
     * The Type for a MACRO
     */
    public static final int TYPE_MACRO = 18;

    /**
     * The Type for a EVENTJAR
     */
    public static final int TYPE_EVENT_JAR = 19;

    /**
     * The Type for a APPLICATION VERSION
     */
    public static final int TYPE_APPLICATION_VERSION = 20;

    /**
     * The Type for a COMMUNITY
     */
    public static final int TYPE_COMMUNITY = 201;
    
    /**
     * The Type for a MESSAGE
     */
    public static final int TYPE_MESSAGE = 202;

    /**
     * The Type for a MESSAGE_HEADER
     */
    public static final int TYPE_MESSAGE_HEADER = 203;	

    /**
     * The Type for a ATTRIBUTE_RULE
     */
    public static final int TYPE_ATTRIBUTE_RULE = 301;
    
    /**
     * The Type for a LOCATION_RULE
     */
    public static final int TYPE_LOCATION_RULE = 302;          
    
    /**
     * The Type for a DURATION_RULE
     */
    public static final int TYPE_DURATION_RULE = 303;  
    
    /**
     * The Type for a AVAILABILITY_RULE
     */
    public static final int TYPE_AVAILABILITY_RULE = 304;      
    
    /**
     * The Type for a Maximum Job Assignment RULE
     */
    public static final int TYPE_MAX_JOB_RULE = 305;
}
