#!/bin/bash
# Android steps Maven can't do: fetches the androidx libraries into target/classes, packages resources with aapt.
set -e
T=target; L=$T/libs; C=$T/classes; FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $C
if [ ! -d $L ]; then
  deps=
  while read type g v arts; do for a in $(eval echo $arts); do deps+="<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$type</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"; done; done <<'LIST'
aar androidx.activity 1.13.0 activity{,-compose}
aar androidx.annotation 1.4.1 annotation-experimental
jar androidx.annotation 1.10.0 annotation-jvm
jar androidx.arch.core 2.2.0 core-common
aar androidx.arch.core 2.2.0 core-runtime
jar androidx.collection 1.6.0 collection-jvm
aar androidx.compose.animation 1.12.0 animation{,-core}-android
aar androidx.compose.foundation 1.12.0 foundation{,-layout}-android
aar androidx.compose.material 1.12.0 material-ripple-android
aar androidx.compose.material3 1.5.0 material3{,-ripple}-android
aar androidx.compose.runtime 1.12.0 runtime{,-annotation,-retain,-saveable}-android
aar androidx.compose.ui 1.12.0 ui{,-geometry,-graphics,-text,-unit,-util}-android
aar androidx.core 1.18.0 core core-ktx
aar androidx.core 1.0.0 core-viewtree
aar androidx.emoji2 1.4.0 emoji2
aar androidx.customview 1.0.0 customview-poolingcontainer
aar androidx.datastore 1.3.0 datastore{,-core,-preferences,-preferences-core}-android
jar androidx.datastore 1.3.0 datastore-{core-okio-jvm,preferences-{external-protobuf,proto}}
aar androidx.graphics 1.0.1 graphics-{path,shapes-android}
jar androidx.lifecycle 2.10.0 lifecycle-common-jvm
aar androidx.lifecycle 2.10.0 lifecycle-{runtime,runtime-compose,viewmodel,viewmodel-savedstate}-android
aar androidx.navigationevent 1.0.0 navigationevent{,-compose}-android
aar androidx.savedstate 1.4.0 savedstate{,-compose}-android
aar androidx.tracing 2.0.1 tracing-android
jar com.squareup.okio 3.17.0 okio-jvm
jar org.jetbrains.kotlinx 1.11.0 kotlinx-coroutines-{android,core-jvm}
aar androidx.test 1.8.0 monitor
LIST
  echo "<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>libs</artifactId><version>1</version><dependencies>$deps</dependencies></project>" > $T/libs.xml
  mvn -B -q -ntp -f $T/libs.xml org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies -DoutputDirectory=$PWD/$L.tmp
  for f in $L.tmp/*.jar; do unzip -qo $f -x '*module-info.class' -d $C; done
  for f in $L.tmp/*.aar; do
    d=$L.tmp/$(basename $f .aar); unzip -qo $f classes.jar 'libs/*' 'res/*' R.txt AndroidManifest.xml -d $d || true
    for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -x '*module-info.class' -d $C; done
  done
  find $L.tmp -type d -regex '.*-v\(3[1-9]\|[4-9][0-9]\)' -prune -exec rm -rf {} +
  find $L.tmp -path '*/res/values*/*.xml' -exec sed -i -e '/<attr name="android:lStar"/d' -e 's#<id name="\([^"]*\)"\s*/>#<item name="\1" type="id"/>#g' {} +
  mv $L.tmp $L
fi
mkdir -p $T/aapt; sed 's/android:dataExtractionRules="[^"]*"//' src/main/AndroidManifest.xml > $T/aapt/AndroidManifest.xml
res=; pkgs=
for d in $L/*/; do
  [ -d $d/res ] && res+=" -S $d/res"
  [ -s $d/R.txt ] && pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
rm -rf $T/gen; mkdir -p $T/gen
aapt package -f -m --auto-add-overlay -M $T/aapt/AndroidManifest.xml -S src/main/res$res -I $FW -F $T/app.apk -J $T/gen \
  --custom-package androidx.core --extra-packages ${pkgs#:}
javac --release 17 -d $C $(find $T/gen -name '*.java')
javac --release 17 -d $T/test-classes $(find stubs -name '*.java')
