/*
 * MyBatis mapper for province/city dictionary entries: loads all entries, reads, inserts, updates
 * and deletes by id, lists the children of a parent id, and updates display sequences in bulk
 * through one map argument.
 */
package com.fenletra.rocomall.repository.dict;

import com.fenletra.rocomall.entity.dict.DictProviceCity;
import com.fenletra.rocomall.repository.MyBatisRepository;

import java.util.List;
import java.util.Map;

@MyBatisRepository
public interface DictDao {

   public  List<DictProviceCity> loadAllDictProvCity();

   public DictProviceCity getDictProvCityById(Long id);

   public   void insertDictProvCity(DictProviceCity dictProviceCity);

   public   void updateDictProvCity(DictProviceCity dictProviceCity);

   public   void deleteDictProvCityById(Long id);

   public  List<DictProviceCity> findDictProvCitysByPid(Long pid);

   public  void batchModifyProvCitySeqs(Map<String,Object> seqMap);

}
