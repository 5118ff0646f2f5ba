package com.here.scbedroid.datamodel;

import com.google.gson.annotations.Expose;

import java.util.List;
import java.util.UUID;

public abstract class ScbeObject {


  /**
   * clientId is a fresh random UUID per instance, separate from this id.
   */
  @Expose public String id;
  
  /**
   * This is client id. 
   */
  @Expose public String clientId= UUID.randomUUID().toString();
  @Expose public String application;
  @Expose public String instanceId;
  @Expose public List<String> collectionId;
  @Expose public long createdTime;
  @Expose public long updatedTime;
  @Expose public String creatorId;

  /**
   * Special marker for items modified locally
   */
  public boolean locallyModified;
  
  /**
   * Each subclass fixes these three answers as constants.
   */
  public abstract boolean isIdSetBeforeRegister() ;
  public abstract boolean isCollectionMember();
  public abstract boolean isSoftDeletable();

  /**
   * Local collection bookkeeping, not sent to the server.
   */
  public String localCollectionId;
  public String localCollectionIdRemoved;
  public String localCollectionIdAdded;

  /**
   * For example, follow.class gives true and group.class false; a null class throws
   * NullPointerException.
   */
  public static <T> boolean isAChild(Class<T> theClazz){
	  return IScbeChildObject.class.isAssignableFrom(theClazz);
  }
  
  /**
   * Local storage id, not sent to the server.
   */
  public int localId;
  
}
