#!/bin/bash
# The Android steps Maven can't do: fetches the androidx libraries, puts their classes in target/classes,
# and packages the resources with aapt into target/app.apk, with the libraries' R classes.
set -e
T=target; L=$T/libs; C=$T/classes; FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $C
if [ ! -d $L ]; then
  deps=
  while read type g v arts; do for a in $arts; do deps+="<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$type</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"; done; done <<'LIST'
aar androidx.activity 1.13.0 activity activity-compose
aar androidx.annotation 1.4.1 annotation-experimental
jar androidx.annotation 1.10.0 annotation-jvm
jar androidx.arch.core 2.2.0 core-common
aar androidx.arch.core 2.2.0 core-runtime
aar androidx.autofill 1.0.0 autofill
jar androidx.collection 1.6.0 collection-jvm
aar androidx.compose.animation 1.12.0 animation-android animation-core-android
aar androidx.compose.foundation 1.12.0 foundation-android foundation-layout-android
aar androidx.compose.material 1.12.0 material-ripple-android
aar androidx.compose.material3 1.5.0 material3-android material3-ripple-android
aar androidx.compose.runtime 1.12.0 runtime-android runtime-annotation-android runtime-retain-android runtime-saveable-android
aar androidx.compose.ui 1.12.0 ui-android ui-geometry-android ui-graphics-android ui-text-android ui-unit-android ui-util-android
jar androidx.concurrent 1.1.0 concurrent-futures
aar androidx.core 1.18.0 core core-ktx
aar androidx.core 1.0.0 core-viewtree
aar androidx.customview 1.0.0 customview-poolingcontainer
aar androidx.datastore 1.3.0 datastore-android datastore-core-android datastore-preferences-android datastore-preferences-core-android
jar androidx.datastore 1.3.0 datastore-core-okio-jvm datastore-preferences-external-protobuf datastore-preferences-proto
aar androidx.emoji2 1.4.0 emoji2
aar androidx.graphics 1.0.1 graphics-path graphics-shapes-android
aar androidx.interpolator 1.0.0 interpolator
jar androidx.lifecycle 2.10.0 lifecycle-common-jvm
aar androidx.lifecycle 2.10.0 lifecycle-livedata-core lifecycle-process lifecycle-runtime-android lifecycle-runtime-compose-android lifecycle-viewmodel-android lifecycle-viewmodel-savedstate-android
aar androidx.navigationevent 1.0.0 navigationevent-android navigationevent-compose-android
aar androidx.profileinstaller 1.4.0 profileinstaller
aar androidx.savedstate 1.4.0 savedstate-android savedstate-compose-android
aar androidx.startup 1.1.1 startup-runtime
aar androidx.tracing 2.0.1 tracing-android
aar androidx.versionedparcelable 1.1.1 versionedparcelable
aar androidx.window 1.5.0 window
jar androidx.window 1.5.0 window-core-jvm
jar com.google.guava 1.0 listenablefuture
jar com.squareup.okio 3.17.0 okio-jvm
jar org.jetbrains.kotlinx 0.28.0 atomicfu-jvm
jar org.jetbrains.kotlinx 1.11.0 kotlinx-coroutines-android kotlinx-coroutines-core-jvm
jar org.jetbrains.kotlinx 1.7.3 kotlinx-serialization-core-jvm
jar org.jspecify 1.0.0 jspecify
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
javac --release 17 -nowarn -d $C $(find $T/gen -name '*.java')
javac --release 17 -nowarn -d $T/test-classes $(find stubs -name '*.java')
