package com.qualelin.map;

import com.qualelin.map.entity.FavoriteInterface;

import java.util.Comparator;

/**
 * Orders favorites newest first, by descending timeStamp. Every element must implement FavoriteInterface, or
 * compare throws ClassCastException.
 */
class RenameSortComparator implements Comparator {

            public int compareByTime(FavoriteInterface favoriteinterface, FavoriteInterface favoriteinterface1) {
                // A null timeStamp on the right-hand item throws NullPointerException.
                return favoriteinterface1.timeStamp().compareTo(favoriteinterface.timeStamp());
            }

            @Override
            public int compare(Object obj, Object obj1) {
                return compareByTime((FavoriteInterface)obj, (FavoriteInterface)obj1);
            }
            
            final FavoriteRenameListener owner;
            
            
            RenameSortComparator(FavoriteRenameListener f) {
            	this.owner = f;
            }

        }
