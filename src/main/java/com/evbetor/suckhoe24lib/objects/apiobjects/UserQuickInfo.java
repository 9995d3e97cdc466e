package com.evbetor.suckhoe24lib.objects.apiobjects;

/**
 * Every string field starts as "" and every string setter maps null to "", so no getter here
 * returns null. UserId and GenderId are 0 until set.
 */
public class UserQuickInfo {
    
    /*Variables*/
    private int UserId;
    private String Username = "";
    private String Fullname = "";
    private String Address ="";
    /**
     * Email and Mobile are stored as given, and nothing here checks their form.
     */
    private String Email = "";
    private String Mobile = "";
    /**
     * GenderId is a plain int, and the setter accepts any value without a range check.
     */
    private int GenderId;
    /**
     * Birthday is kept as text exactly as set, with no parsing or format check.
     */
    private String Birthday = "";
   
   /**
    * @return the userId
    */
   public int getUserId() {
       return UserId;
   }
   
   /**
    * @param userId the userId to set
    */
   public void setUserId(int userId) {
       UserId = userId;
   }
   
   /**
    * @return the username
    */
   public String getUsername() {
       return Username;
   }
   
   /**
    * @param username the username to set
    */
   public void setUsername(String username) {
       Username = (username == null) ? "" : username;
   }
   
   /**
    * @return the fullname
    */
   public String getFullname() {
       return Fullname;
   }
   
   /**
    * @param fullname the fullname to set
    */
   public void setFullname(String fullname) {
       Fullname = (fullname == null) ? "" : fullname;
   }
   
   /**
    * @return the address
    */
   public String getAddress() {
       return Address;
   }
   
   /**
    * @param address the address to set
    */
   public void setAddress(String address) {
       Address = (address == null) ? "" : address;
   }
   
   /**
    * @return the email
    */
   public String getEmail() {
       return Email;
   }
   
   /**
    * @param email the email to set
    */
   public void setEmail(String email) {
       Email = (email == null) ? "" : email;
   }
   
   /**
    * @return the mobile
    */
   public String getMobile() {
       return Mobile;
   }
   
   /**
    * @param mobile the mobile to set
    */
   public void setMobile(String mobile) {
       Mobile = (mobile == null) ? "" : mobile;
   }
   
   /**
    * @return the genderId
    */
   public int getGenderId() {
       return GenderId;
   }
   
   /**
    * @param genderId the genderId to set
    */
   public void setGenderId(int genderId) {
       GenderId = genderId;
   }
   
   /**
    * @return the birthday
    */
   public String getBirthday() {
       return Birthday;
   }
   
   /**
    * @param birthday the birthday to set
    */
   public void setBirthday(String birthday) {
       Birthday = (birthday == null) ? "" : birthday;
   }

    

}
