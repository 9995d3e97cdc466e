/*
 * Describes one user notification as a serializable bean: ids and type ids for the subject, object
 * and target it refers to, display texts and icons, a channel and category, a status id, and five
 * date-time strings. Each accessor touches only one field. The string setters replace null with an
 * empty string, so the string getters give non-null values when data flows through them. Every
 * field is an int or a String, so default Java serialization handles the object without extra
 * code.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

import java.io.Serializable;

public class Notification implements Serializable {

    /**
     * Int ids default to 0 when not set, and the class checks neither their values nor how they
     * combine.
     */
    private int UserNotificationId;
    private int UserId ;
    private int NotificationTypeId ;
    /**
     * String fields begin empty rather than null, which matches what their setters store when
     * given null.
     */
    private String NotificationTitle = "" ;
    private String NotificationContent = "" ;
    private String NotificationSmallIcon = "" ;
    private String NotificationLargeIcon = "" ;
    private String NotificationChannelId = "" ;
    private String NotificationCategory = "" ;
    /**
     * Subject, object and target each come as an id, a type id, a name and a type name. The class
     * keeps the four values of each group independent, so a type name is never looked up from its
     * type id.
     */
    private int SubjectId ;
    private int SubjectTypeId ;
    private String SubjectTypeName = "" ;
    private String SubjectName = "" ;
    private int ObjectId ;
    private int ObjectTypeId ;
    private String ObjectName = "" ;
    private String ObjectTypeName = "" ;
    private int TargetId ;
    private int TargetTypeId ;
    private String TargetName = "" ;
    private String TargetTypeName = "" ;
    /**
     * The five date-time values are raw strings with no parsing, format check or ordering between
     * them, so a read time earlier than the sent time is kept as given.
     */
    private String CrDateTime = "" ;
    private String SentDateTime = "" ;
    private String ReceivedDateTime = "" ;
    private String ViewdDateTime = "" ;
    private String ReadedDateTime = "" ;
    /**
     * Status is a bare int, and nothing in this class changes it when a date-time field is filled.
     */
    private int NotificationStatusId ;

    public int getUserNotificationId() {
        return UserNotificationId;
    }

    public void setUserNotificationId(int userNotificationId) {
        UserNotificationId = userNotificationId;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getNotificationTypeId() {
        return NotificationTypeId;
    }

    public void setNotificationTypeId(int notificationTypeId) {
        NotificationTypeId = notificationTypeId;
    }

    public String getNotificationTitle() {
        return NotificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        // The title and content setters keep empty text instead of null, so a notification without
        // a title reads as an empty string.
        NotificationTitle = (notificationTitle == null)?"":notificationTitle;
    }

    public String getNotificationContent() {
        return NotificationContent;
    }

    public void setNotificationContent(String notificationContent) {
        NotificationContent = (notificationContent == null)?"":notificationContent;
    }

    public String getNotificationSmallIcon() {
        return NotificationSmallIcon;
    }

    public void setNotificationSmallIcon(String notificationSmallIcon) {
        NotificationSmallIcon = (notificationSmallIcon == null)?"":notificationSmallIcon;
    }

    public String getNotificationLargeIcon() {
        return NotificationLargeIcon;
    }

    public void setNotificationLargeIcon(String notificationLargeIcon) {
        NotificationLargeIcon = (notificationLargeIcon == null)?"":notificationLargeIcon;
    }

    public String getNotificationChannelId() {
        return NotificationChannelId;
    }

    public void setNotificationChannelId(String notificationChannelId) {
        NotificationChannelId = (notificationChannelId == null)?"":notificationChannelId;
    }

    public String getNotificationCategory() {
        return NotificationCategory;
    }

    public void setNotificationCategory(String notificationCategory) {
        NotificationCategory = (notificationCategory == null)?"":notificationCategory;
    }

    public int getSubjectId() {
        return SubjectId;
    }

    public void setSubjectId(int subjectId) {
        SubjectId = subjectId;
    }

    public int getSubjectTypeId() {
        return SubjectTypeId;
    }

    public void setSubjectTypeId(int subjectTypeId) {
        SubjectTypeId = subjectTypeId;
    }

    public String getSubjectTypeName() {
        return SubjectTypeName;
    }

    public void setSubjectTypeName(String subjectTypeName) {
        SubjectTypeName = (subjectTypeName == null)?"":subjectTypeName;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = (subjectName == null)?"":subjectName;
    }

    public int getObjectId() {
        return ObjectId;
    }

    public void setObjectId(int objectId) {
        ObjectId = objectId;
    }

    public int getObjectTypeId() {
        return ObjectTypeId;
    }

    public void setObjectTypeId(int objectTypeId) {
        ObjectTypeId = objectTypeId;
    }

    public String getObjectTypeName() {
        return ObjectTypeName;
    }

    public void setObjectTypeName(String objectTypeName) {
        ObjectTypeName = (objectTypeName == null)?"":objectTypeName;
    }

    public String getObjectName() {
        return ObjectName;
    }

    public void setObjectName(String objectName) {
        ObjectName = (objectName == null)?"": objectName;
    }

    public int getTargetId() {
        return TargetId;
    }

    public void setTargetId(int targetId) {
        TargetId = targetId;
    }

    public int getTargetTypeId() {
        return TargetTypeId;
    }

    public void setTargetTypeId(int targetTypeId) {
        TargetTypeId = targetTypeId;
    }

    public String getTargetTypeName() {
        return TargetTypeName;
    }

    public void setTargetTypeName(String targetTypeName) {
        TargetTypeName = (targetTypeName == null)?"":targetTypeName;
    }

    public String getTargetName() {
        return TargetName;
    }

    public void setTargetName(String targetName) {
        TargetName = (targetName == null)?"":targetName;
    }

    public String getCrDateTime() {
        // Applies the null check on read as well, so this getter returns an empty string even when
        // the field itself holds null.
        return CrDateTime==null?"":CrDateTime;
    }

    public void setCrDateTime(String crDateTime) {
        CrDateTime = (crDateTime == null)?"":crDateTime;
    }

    public String getSentDateTime() {
        // Returns the field as stored. Here only the setter guards against null, unlike
        // getCrDateTime, which also checks on read.
        return SentDateTime;
    }

    public void setSentDateTime(String sentDateTime) {
        SentDateTime = (sentDateTime==null)?"":sentDateTime;
    }

    public String getReceivedDateTime() {
        return ReceivedDateTime;
    }

    public void setReceivedDateTime(String receivedDateTime) {
        ReceivedDateTime = (receivedDateTime == null)?"":receivedDateTime;
    }

    public String getViewdDateTime() {
        return ViewdDateTime;
    }

    public void setViewdDateTime(String viewdDateTime) {
        ViewdDateTime = (viewdDateTime == null)?"":viewdDateTime;
    }

    public String getReadedDateTime() {
        return ReadedDateTime;
    }

    public void setReadedDateTime(String readedDateTime) {
        ReadedDateTime = (readedDateTime == null)?"":readedDateTime;
    }

    public int getNotificationStatusId() {
        return NotificationStatusId;
    }

    public void setNotificationStatusId(int notificationStatusId) {
        NotificationStatusId = notificationStatusId;
    }
}
